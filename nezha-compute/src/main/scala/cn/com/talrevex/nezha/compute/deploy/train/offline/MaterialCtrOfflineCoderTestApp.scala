/*
 * Launches an offline coder training run for the material click model key. Fixed training
 * settings, including the Hive query, are built in code, while four settings (partNums,
 * table_name, FeatList, parti_dt) come from the command line through scopt. Both parameter sets go
 * to PsCoderBasedOnHive.run_material.
 */
package cn.com.talrevex.nezha.compute.deploy.train.offline

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSCoderParams}
import cn.com.talrevex.nezha.compute.biz.spark.offline.PsCoderBasedOnHive
import scopt.OptionParser

object MaterialCtrOfflineCoderTestApp {

  def main(args: Array[String]): Unit = {
    val modelId = CoderFeatureKeyEnum.CODER_MATERIAL_CLICK_NEW
    val isLocal = false
    val partNums = 10
    val partSize = 10000
    val delay = 20
    val stepSize = 4
    val sampleRatio = 0.2
    val isSync = false
    val taskType = AdvertTypeEnum.HD_AD
    // Reads four columns from a dt-partitioned table. Both date bounds are strict, so the two
    // boundary partitions are left out.
    val dataSql = "select device_id, feature, isclick, chargefee from tmp.material_pairwise_pzx_dt where dt>'2020-09-03' and dt < '2020-09-11'"
    val params = PSCoderParams(modelId, isLocal, partNums, partSize, delay, stepSize, sampleRatio, isSync, taskType, 1.0, dataSql)

    val defaultParams = OuterPSFMModelParams()
    // Each option copies the case class with one field replaced, so any option not given keeps its
    // value from defaultParams.
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums") text (s"partNums， default: ${defaultParams.partNums}") action { (x, c) => c.copy(partNums = x) }
      opt[String]("table_name") text (s"table_name， default: ${defaultParams.table_name}") action { (x, c) => c.copy(table_name = x) }
      opt[String]("FeatList") text (s"FeatList， default: ${defaultParams.FeatList}") action { (x, c) => c.copy(FeatList = x) }
      opt[String]("parti_dt") text (s"parti_dt， default: ${defaultParams.parti_dt}") action { (x, c) => c.copy(parti_dt = x) }

    }

    parser.parse(args, defaultParams).map { outerParams ⇒
      PsCoderBasedOnHive.run_material(outerParams, params)
    }.getOrElse {
      // parse gives None on unknown or malformed options, so the job exits with status 1 before
      // any training starts.
      System.exit(1)
    }

  }

}
