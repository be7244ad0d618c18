/*
 * Runs StatBasedOnHbaseMsg.runOffLine in local mode, with isSync true, full sampling, one worker
 * and no start time. It also passes a SQL text that selects id columns and count columns from a
 * stat table. Command-line arguments are ignored.
 */
package cn.com.talrevex.nezha.compute.deploy.stat

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.StatModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.stat.StatTaskTypeEnum
import cn.com.talrevex.nezha.compute.biz.params.StatParams
import cn.com.talrevex.nezha.compute.biz.spark.stat.StatBasedOnHbaseMsg

object AdvertStatApp003Test {

  def main(args: Array[String]): Unit = {

    val name: String = StatModelKeyEnum.STAT_MODEL_v001.getIndex
    val isLocal: Boolean = true
    val partSize: Int = 10000
    val delay: Int = 20
    val stepSize: Int = 10
    val sampleRatio: Double = 1D
    // isSync is true here, while every other app shown passes false.
    val isSync: Boolean = true
    val adType: AdvertTypeEnum = AdvertTypeEnum.HD_STAT
    val groupNums: Int = 10
    val workerNums: Int = 1
    val posMin: Int = 9
    val taskType: StatTaskTypeEnum = StatTaskTypeEnum.Current
    val startTime: String = null

    // This is a plain triple-quoted string with no interpolation, so the line breaks and leading
    // spaces stay part of the SQL text.
    val sql2 =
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
        from advert.dws_advert_convert_stat_lwj_sync_di where  dt = '"""

    // sql has to be passed by name because it comes after the thirteen positional fields.
    StatBasedOnHbaseMsg.runOffLine(
      StatParams(name, isLocal, partSize, delay, stepSize, sampleRatio, isSync, adType, groupNums, workerNums, posMin, taskType, startTime,sql = sql2)
    )
  }

}
