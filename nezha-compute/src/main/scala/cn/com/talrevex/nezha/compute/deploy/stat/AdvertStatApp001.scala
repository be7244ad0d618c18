/*
 * Production entry point for advert statistics job v001, which ignores its arguments. It fixes
 * every StatParams value in code, including the model name, cluster sizing, sync mode and a Hive
 * query over the convert-stat table, then runs StatBasedOnHbaseMsg.run.
 */
package cn.com.talrevex.nezha.compute.deploy.stat

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.StatModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.stat.StatTaskTypeEnum
import cn.com.talrevex.nezha.compute.biz.params.StatParams
import cn.com.talrevex.nezha.compute.biz.spark.stat.StatBasedOnHbaseMsg

object AdvertStatApp001 {

  def main(args: Array[String]): Unit = {

    val name: String = StatModelKeyEnum.STAT_MODEL_v001.getIndex
    val isLocal = false
    val partSize = 10000
    val delay = 20
    val stepSize = 10
    val sampleRatio = 1.0
    val isSync = true
    val adType = AdvertTypeEnum.HD_STAT //TODO 设置 流量任务标签
    val groupNums = 10
    val workerNums = 8
    val posMin = 9
    val taskType = StatTaskTypeEnum.Current //TODO 设置任务类型 hbase或hive
    // The text stops right after "dt =" and an opening quote, leaving the date and closing quote
    // to be added.
    val sql =
      """select new_trade_id,account_id,advert_id,slotid,orientation_id
        ,exposure_cnt
        ,charge_cnt
        ,convert0
        ,convert2
        ,convert3
        ,convert7
        ,convert8
        ,convert9
        ,convert10
        ,convert14
        from advert.dws_advert_convert_stat_lwj_sync_di where  dt = '""".stripMargin

    // Arguments are positional; the null fills the slot between taskType and the query.
    val params = StatParams(name,isLocal,partSize,delay,stepSize,sampleRatio,isSync,adType,groupNums,workerNums,posMin,taskType,null,sql)

    StatBasedOnHbaseMsg.run(params)

  }

}
