/*
 * Runs an advert–slot matching loop whose pacing and window come from
 * BaseOnHbaseMsg.getMatchStatus. On each active cycle in hour 8, it reads the previous day's
 * offline rows from a Hive table, ranks them per partition and saves the merged ranks. On every
 * active cycle it also builds a time list, computes per-partition ad statistics, collects and
 * merges them on the driver, then redistributes the merged keys to rank and save them. Errors are
 * logged and the loop continues.
 */
package cn.com.talrevex.nezha.compute.biz.spark.`match`

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util

import cn.com.talrevex.nezha.compute.biz.bo.`match`.{MatchBo, RankMap, StatKeyMap}
import cn.com.talrevex.nezha.compute.biz.bo.stat.StatisAdInfo
import cn.com.talrevex.nezha.compute.biz.params.AdertSlotMatchParams
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.RunStatusV2
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}
import org.apache.spark.rdd.RDD

import scala.collection.JavaConversions._

object AdvertSlotMatchOnHbase {

  Logger.getLogger("org").setLevel(Level.DEBUG)
  def run(params: AdertSlotMatchParams): Unit = {
    // 获取日志
    val logger: Logger = Logger.getLogger(getClass)
    //获取session
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.name)
    val sc = ss.sparkContext
    // The initial status has continues set to true, so the loop runs at least once; the first
    // getMatchStatus call decides the window.
    var status: RunStatusV2 = RunStatusV2(0, null, false, true, params.stepSize, null)

    val numPartitions: Int = params.partNums
    // Counts trained cycles, starting at 1, and is passed to getTimeList; it rises only after a
    // trained cycle finishes.
    var times = 1
    while (status.continues) {
      try {
        // Each pass replaces the whole status; a null result skips the pass.
        status = BaseOnHbaseMsg.getMatchStatus(params.delay, params.stepSize, status)
        if (status != null && status.trainStatus) {
          //离线数据结果保存在hive表中
          val trainTableName: String = "advert.advert_slot_match"
          //天级别结果表
          val runDate: Int = Integer.parseInt(DateUtil.getCurrentTime(DateStyle.YYYYMMDD))
          val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
          // Today's yyyyMMdd value is parsed back into a date and one day is subtracted, giving
          // the partition date of yesterday's rows.
          val runDayMinus1: LocalDate = LocalDate.parse(runDate.toString, formatter).minusDays(1)

          //离线表数据
          println("时间：" + runDayMinus1)
          val currentTime = Integer.parseInt(DateUtil.getCurrentTime(DateStyle.HH))
          println("currentTime:" + currentTime)
          // Runs on every trained cycle that starts during hour 8, so the offline load can repeat
          // within that hour.
          if (currentTime == 8) {
            val resultsDF = ss.sql(s"SELECT key,slotid,adkey,exposure_cnt,charge_cnt,convert_cnt,charge_fees,dconvert FROM ${
              trainTableName
            } WHERE dt = " +
              s"'$runDayMinus1'")
            println(
              s"SELECT key,slotid,adkey,exposure_cnt,charge_cnt,convert_cnt,charge_fees,dconvert FROM ${
                trainTableName
              } WHERE dt = " +
                s"'$runDayMinus1'")
            // Runs a separate job just to log the row count.
            println("offline data:    " + resultsDF.count())
            val statDataOff: RDD[RankMap] = resultsDF.rdd.repartition(numPartitions).
              mapPartitions(partitionOfRecords => {
                // Each partition parses its rows and ranks them on its own; the ranks are merged
                // across partitions in merge2save.
                val statDataList = MatchBo.runSparse(partitionOfRecords)
                val rankMapList: util.List[RankMap] = MatchBo.rankOff(statDataList)
                rankMapList.toIterator
              })

            val statDataOffs: List[RankMap] = statDataOff.collect().toList
            MatchBo.merge2save(statDataOffs)
          }
          //在线统计结果运算
          val timeList: Array[String] = BaseOnHbaseMsg.getTimeList(status.parseStepSize, status.parseStartTime, isDisplayAds = false, params.partNums, params.sampleRatio, times, params.partSize, params.taskType, params.orderTimeRatio)
          // Needs at least two entries; a list with one entry is skipped.
          if (timeList != null && timeList.length > 1) {
            val statDataHourPart: RDD[StatisAdInfo] = sc.parallelize(timeList).repartition(numPartitions).
              mapPartitions(partitionOfRecords => {
                MatchBo.runOnMatch(partitionOfRecords, params.taskType).toIterator
              }
              )
            // All partition statistics are pulled to the driver, because merge combines entries
            // across partitions before ranking.
            val statDataHour: List[StatisAdInfo] = statDataHourPart.collect().toList
            val statisAdInfoList: util.List[StatKeyMap] = MatchBo.merge(statDataHour)
            println("statisAdInfoList:" + statisAdInfoList.size())
            // The merged keys are spread again so that saveAndCal runs in parallel, each partition
            // handling its own keys.
            val statData: RDD[RankMap] = sc.parallelize(statisAdInfoList).repartition(params.partNums)
              .mapPartitions(partitionOfRecords => {
                val rankMapList: util.List[RankMap] = MatchBo.saveAndCal(partitionOfRecords.toList)
                rankMapList.toIterator
              })
            val statDatas: List[RankMap] = statData.collect().toList
            MatchBo.merge2save(statDatas)
          }
          times += 1
          println("calculate end ")
        }

      } catch {
        case e: Exception =>
          // Catches failures so one bad cycle does not end the loop; times is not advanced when a
          // cycle fails.
          logger.error(e)
      }
    }
  }
}
