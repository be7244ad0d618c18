/*
 * Starts a Hive-based training run for the FTRL_FM_DP_MODEL_v002 model key. Fixed settings go into
 * a PSFMModelParams, and a scopt parser builds an OuterPSFMModelParams from the command line;
 * PsModelBasedOnHive.run_material2 receives both.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMDPMV002FLApp {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_DP_MODEL_v002
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 16
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    // This is the one setting taken from the model key rather than written here.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr = false
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)
    val defaultParams = OuterPSFMModelParams()
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      // This sets the outer partNums only, so params keeps its fixed 16. Options left out keep the
      // defaults of OuterPSFMModelParams().
      opt[Int]("partNums").text(s"partNums， default: ${defaultParams.partNums}").action((x, c) => c.copy(partNums = x))
      opt[String]("table_name").text(s"table_name， default: ${defaultParams.table_name}").action((x, c) => c.copy(table_name = x))
      opt[String]("FeatList").text(s"FeatList， default: ${defaultParams.FeatList}").action((x, c) => c.copy(FeatList = x))
      opt[String]("parti_dt").text(s"parti_dt， default: ${defaultParams.parti_dt}").action((x, c) => c.copy(parti_dt = x))
    }

    // scopt yields None on an unknown option or a value it cannot convert, which leads to exit
    // status 1 instead of a run.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_material2(outerparams, params)
    } getOrElse {
      System.exit(1)
    }
  }
}
