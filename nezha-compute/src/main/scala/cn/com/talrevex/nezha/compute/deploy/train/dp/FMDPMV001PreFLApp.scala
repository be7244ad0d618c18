/*
 * Follows the same pattern as the online app: it parses the same four options, but builds a
 * PSFMModelParams and runs PsModelBasedOnHive.run_material2 with it. This params type has no batch
 * interval or model ids, adds isBcvr, and uses its own hard-coded partition, delay, start-time and
 * sampling values.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMDPMV001PreFLApp {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_DP_PRE_MODEL_v001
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
    // Only isDisplayAds is read from the model entry here; every other setting is a literal.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr = false
    // The arguments are positional in PSFMModelParams constructor order; the leading comma on the
    // next line only affects layout.
    val params: PSFMModelParams = PSFMModelParams(model,isLocal,topic,partNums,delay,startTime,stepSize,isRePlay,isSync
      ,sampleRatio,dynamicPartNums,isDisplayAds,negativeSampleRatio,partSize,isBcvr)

    val defaultParams = OuterPSFMModelParams()
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")

      opt[Int]("partNums")
        .text(s"partNums， default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))

      opt[String]("table_name")
        .text(s"table_name， default: ${defaultParams.table_name}")
        .action((x, c) => c.copy(table_name = x))


      opt[String]("FeatList")
        .text(s"FeatList， default: ${defaultParams.FeatList}")
        .action((x, c) => c.copy(FeatList = x))

      opt[String]("parti_dt")
        .text(s"parti_dt， default: ${defaultParams.parti_dt}")
        .action((x, c) => c.copy(parti_dt = x))

    }
    // A parse failure returns None and exits with status 1, so run_material2 only runs with fully
    // parsed options.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_material2(outerparams,params)
    } getOrElse {
      System.exit(1)
    }
  }

}
