/*
 * Loops over consecutive minute windows that trail the current time by a delay, fetching the
 * orders in each window through SampleBo and running AppAdvertStat.statExpOnMsg on them in
 * parallel Spark partitions. RunStatus carries the window start and length from one round to the
 * next. getTrainStatus advances the window, and getOrderList turns it into OrderDo records. The
 * status is replaced only after a round succeeds, so a failed round does not advance the window.
 */
package cn.com.talrevex.nezha.compute.biz.spark.explore

import cn.com.talrevex.nezha.compute.biz.bo.SampleBo
import cn.com.talrevex.nezha.compute.biz.dto.OrderDo
import cn.com.talrevex.nezha.compute.biz.params.EXPSTATParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}

/**
  * 根据样本实时统计消息，进行统计
 **/

object AppAdvertStatOnHbase {

  Logger.getLogger("org").setLevel(Level.INFO)
  /**
   * A null parseStartTime means no window has been processed yet; parseStepSize is the window
   * length in minutes.
   */
  case class RunStatus(parseStartTime: String, parseStepSize: Int = 2)

  /**
    * 任务执行入口
    */
  def run(params: EXPSTATParams): Unit = {

    val logger = Logger.getLogger(PsModelBasedOnHbaseMsg.getClass)
    val sc = PsModelBasedOnHbaseMsg.getSparkConf(params.isLocal,params.key0)
    var status = new RunStatus(null,parseStepSize = params.stepSize)
    // An exception is logged and the same window is retried in the next round.
    do {
      try {
        val nextStatus = getTrainStatus(params.delay, params.stepSize, status)
        val orderDo = getOrderList(nextStatus)
        println("orderDo:"+orderDo.length)
        if(orderDo !=null && orderDo.length >0){
          // Each partition receives an iterator over its orders, so statExpOnMsg is called once
          // per partition out of partNums.
          sc.parallelize(orderDo).repartition(params.partNums).foreachPartition(partitionOfRecords => {
            AppAdvertStat.statExpOnMsg(params,partitionOfRecords)
          })
        }
        // An empty window still advances the status; an exception thrown above skips this line.
        status = nextStatus
      }catch {
        case e: Exception => logger.error(e.getMessage, e)
      }
    } while (cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.getInt("compute.maxIdlePolls", 1000) >= 0)
  }

  /**
   * On the first call the window starts at now minus (delay + stepSize), e.g. 10:30 with delay 5
   * and step 3 gives a start of 10:22 and a length of 3. Later windows start at the previous start
   * plus its length and run up to now minus delay. A length below 2 sleeps (2 - length) minutes
   * before using 2, e.g. a length of 1 sleeps 60000 ms.
   */
  def getTrainStatus(delay: Int, stepSize: Int, lastRunStatus: RunStatus): RunStatus = {
    val currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    val currentParseStartTime = if (lastRunStatus.parseStartTime == null) SampleBo.getTimeMinuteAdd(currentTime, -1 * (delay + stepSize)) else SampleBo.getTimeMinuteAdd(lastRunStatus.parseStartTime, lastRunStatus.parseStepSize)
    val currentParseEndTime = SampleBo.getTimeMinuteAdd(currentTime, -1 * delay)

    var parseStepSize: Int = if (lastRunStatus.parseStartTime == null) stepSize else DateUtil.getDiffMinutes(currentParseEndTime, currentParseStartTime, DateStyle.YYYY_MM_DD_HH_MM)
    if (parseStepSize < 2) {
      val sleepTime = (2.0 - parseStepSize) * 60 * 1000
      Thread.sleep(sleepTime.toInt)
      parseStepSize = 2
    }
    RunStatus(currentParseStartTime, parseStepSize)
  }

  /**
   * SampleBo converts the window start and length into a seconds interval, and each result is
   * wrapped in an OrderDo with false.
   */
  def getOrderList(status: RunStatus):Array[OrderDo]={
    var secondInterval = SampleBo.getMinuteSecondInterval(status.parseStartTime, status.parseStepSize)
    SampleBo.getOrderList(secondInterval,false).map(new OrderDo(_,false))
  }

}
