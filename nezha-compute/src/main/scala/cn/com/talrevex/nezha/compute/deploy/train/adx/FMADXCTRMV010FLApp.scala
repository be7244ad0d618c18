/*
 * Starts a v010 ADX CTR model run through PsModelBasedOnHive.run_adx. It uses a hard-coded
 * PSFMModelParams with 16 partitions and a part size of 100000, plus an OuterPSFMModelParams
 * filled from command-line flags by scopt. A parse failure stops the process with status 1 before
 * any work starts.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMADXCTRMV010FLApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v010
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 16
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    import cn.com.talrevex.nezha.compute.common.BaseModelTrain.SampleRatio
    val sampleRatio: SampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr = false

    // Values are passed by position, so reordering the constructor's parameters would silently
    // swap same-typed settings such as delay and stepSize.
    val params = PSFMModelParams(model, isLocal, topic,
      partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums,
      isDisplayAds, negativeSampleRatio, partSize,isBcvr)

    val defaultParams = OuterPSFMModelParams()

    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")

      // Each action returns a modified copy of the immutable config, so flags fold onto
      // defaultParams in any order. A flag that is left out keeps the default shown in its help
      // text.
      opt[Int]("partNums") text {
        s"partNums， default: ${defaultParams.partNums}"
      } action { (x, c) =>
        c.copy(partNums = x)
      }

      opt[String]("table_name") text {
        s"table_name， default: ${defaultParams.table_name}"
      } action { (x, c) =>
        c.copy(table_name = x)
      }

      opt[String]("FeatList") text {
        s"FeatList， default: ${defaultParams.FeatList}"
      } action { (x, c) =>
        c.copy(FeatList = x)
      }

      opt[String]("parti_dt") text {
        s"parti_dt， default: ${defaultParams.parti_dt}"
      } action { (x, c) =>
        c.copy(parti_dt = x)
      }
    }

    // Only the outer parameters depend on args; params is the same on every run.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_adx(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }
  }
}
