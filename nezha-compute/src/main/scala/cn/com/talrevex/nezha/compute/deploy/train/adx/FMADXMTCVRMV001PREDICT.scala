/*
 * Entry point for the prediction job of the v001 ADX FM CVR model key. It fixes the job settings
 * in a PSFMModelParams, reads four optional flags into an OuterPSFMModelParams with scopt, and
 * passes both to run_mt_adx_predict. Flags can change only the outer parameters.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive.run_mt_adx_predict

object FMADXMTCVRMV001PREDICT {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.ADX_FTRL_FM_CVR_MODEL_v001
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 1
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    // Unlike the other settings, this one comes from the model key, so changing the key above also
    // changes it.
    val isDisplayAds = model.getIsDisplay()
    val negativeSampleRatio = 1.0
    val partSize = 10000
    val isBcvr = false

    // Arguments are positional, so their order must match the PSFMModelParams constructor.
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)
    val defaultParams = OuterPSFMModelParams()
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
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
    // Flags not given keep their defaults. An unknown flag, or a value scopt cannot convert, makes
    // parse return None, so the job exits with status 1 without running.
    parser
      .parse(args, defaultParams)
      .map { outerparams =>
        run_mt_adx_predict(outerparams,params)
      }
      .getOrElse {
        System.exit(1)
      }

  }
}
