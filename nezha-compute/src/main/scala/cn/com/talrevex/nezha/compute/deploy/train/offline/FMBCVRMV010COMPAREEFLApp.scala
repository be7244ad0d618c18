/*
 * Runs an offline training job for the FM model under the control-group BCVR model key. Settings
 * that stay the same from run to run are hard-coded into a PSFMModelParams value. Settings that
 * can change per run start from the OuterPSFMModelParamsV2 defaults, and command-line options can
 * override them. When parsing succeeds, both parameter sets go to PsModelBasedOnHive.run5; when it
 * fails, the process exits.
 */
package cn.com.talrevex.nezha.compute.deploy.train.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParamsV2, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

/**
  * 提供了丰富的命令行参数的app
  */

object FMBCVRMV010COMPAREEFLApp {

  def main(args: Array[String]): Unit = {

    val model: ModelKeyEnum = ModelKeyEnum.FTRL_FM_BCVR_CONTROL_GROUP_v010
    val isLocal: Boolean = false
    val topic: String = "ocpcadvert_orderlist"
    val partNums = 16
    val delay = 8
    val startTime = "2021-01-27 00:00:00"
    val stepSize = 2
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    //从枚举类中拿到是否是展示广告的标志
    val isDisplayAds = model.getIsDisplay()

    val negativeSampleRatio = 1.0

    val partSize: Int = 204800
    val isBcvr = true

    // The arguments are positional, so this order must match the PSFMModelParams constructor
    // exactly.
    val params = PSFMModelParams(model, isLocal,topic,partNums,delay,startTime,stepSize,isRePlay,isSync,sampleRatio,dynamicPartNums,isDisplayAds,negativeSampleRatio,partSize,isBcvr)

    //从外部确定的参数，可由命令行覆盖
    val defaultParams = OuterPSFMModelParamsV2()

    val parser = new OptionParser[OuterPSFMModelParamsV2]("OuterPSFMModelParamsV2") {
      head("OuterPSFMModelParamsV2: an app for backing up or overwriting fm ps model ")

      // Each action gets the config built so far and returns a copy with one field replaced, so
      // any option left out keeps its defaultParams value; for example, "--partNums 32" changes
      // only partNums to 32.
      opt[Int]("partNums") text {
        s"partNums， default: ${defaultParams.partNums}"
      } action { (x, c) =>
        c.copy(partNums = x)
      }

      opt[Int]("deltaMinuteToPlus") text (s"deltaMinuteToPlus， default: ${defaultParams.deltaMinuteToPlus}") action { (x, c) => c.copy(deltaMinuteToPlus = x) }

      opt[String]("trainTableName") text (s"trainTableName， default: ${defaultParams.trainTableName}") action { (x, c) => c.copy(trainTableName = x) }

      opt[String]("testTableName") text (s"testTableName， default: ${defaultParams.testTableName}") action { (x, c) => c.copy(testTableName = x) }

      opt[String]("output_table") text (s"testTableName， default: ${defaultParams.testTableName}") action { (x, c) => c.copy(output_table = x) }

      opt[String]("partiDt") text (s"partiDt， default: ${defaultParams.partiDt}") action { (x, c) => c.copy(partiDt = x) }

      opt[Int]("batchSize") text (s"batchSize， default: ${defaultParams.batchSize}") action { (x, c) => c.copy(batchSize = x) }

      opt[Int]("dateAmount") text (s"dateAmount， default: ${defaultParams.dateAmount}") action { (x, c) => c.copy(dateAmount = x) }

      // The scopt Boolean reader expects an explicit value such as "true" or "false".
      opt[Boolean]("randomInitialize") text (s"randomInitialize， default: ${defaultParams.randomInitialize}") action { (x, c) => c.copy(randomInitialize = x) }

      opt[String]("InitialModelPsIndex") text (s"InitialModelPsIndex， default: ${defaultParams.InitialModelPsIndex}") action { (x, c) => c.copy(InitialModelPsIndex = x) }
    }

    // Parsing returns None on an unknown option or a value that cannot be read, and scopt prints
    // the error itself.
    parser.parse(args, defaultParams) map { outerParams =>
      PsModelBasedOnHive.run5(outerParams, params)
    } getOrElse {
      // A non-zero exit code tells the launcher that the job did not start.
      System.exit(1)
    }

  }

}
