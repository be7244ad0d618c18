/*
 * Builds a fixed PSModelParams for one model key, reads four command-line options into an
 * OuterPSFMModelParams, and passes both to DpPsModelBasedOnHbaseMsg.run_dpOL. Apart from the
 * values read from the model enum, every training setting is a literal, so only partNums,
 * table_name, FeatList and parti_dt change between runs. If parsing fails, the process exits with
 * status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.DpPsModelBasedOnHbaseMsg
import scopt.OptionParser

object FMDPMV001OLApp {

  def main(args: Array[String]): Unit = {
    // psModelId, onlineModelId, isCtr and isDisplayAds all come from this enum entry, so switching
    // the entry changes all four.
    val model = ModelKeyEnum.FTRL_FM_DP_PRE_MODEL_v001
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val batchInterval = 60
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 1
    val isCtr = model.getIsCtr
    val delay = 18
    val startTime = "2019-06-11 12:00:00"
    val stepSize = 15
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 0.25
    val partSize = 75000
    val PosNegRation = 8
    // The arguments are positional and must follow the PSModelParams constructor order;
    // neighbouring Booleans or Ints could be swapped and still compile.
    val params: PSModelParams = PSModelParams(model,isLocal,topic,batchInterval,psModelId,onlineModelId,partNums,isCtr,
      delay,startTime,stepSize,isRePlay,isSync,sampleRatio,dynamicPartNums,isDisplayAds,negativeSampleRatio,partSize,PosNegRation)

    val defaultParams = OuterPSFMModelParams()
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")

      // This partNums fills the outer-params field, which is separate from params.partNums (1
      // above); both values reach run_dpOL.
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
    // Each option that is given is applied to the defaults with copy; an unknown option or bad
    // value makes parse return None.
    parser.parse(args, defaultParams).map { outerparams =>
      DpPsModelBasedOnHbaseMsg.run_dpOL(outerparams,params)
    } getOrElse {
      System.exit(1)
    }
  }

}
