/*
 * Launches an offline training job for one fixed FM model key by pairing a hard-coded
 * PSFMModelParams with command-line settings. The fixed settings are built first. A scopt parser
 * then folds any given options into a copy of the OuterPSFMModelParamsV2 defaults. Both parameter
 * objects go to PsModelBasedOnHive.run5, and a failed parse ends the process with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParamsV2, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMBCVRMV010EXP2EEFLApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_BCVR_EXP2_GROUP_v010
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 16
    val delay = 8
    val startTime: String = "2021-01-27 00:00:00"
    val stepSize = 2
    val isRePlay = false
    val isSync = true //默认实时同步
    val sampleRatio = 1.0
    val dynamicPartNums: Boolean = true
    val isDisplayAds = model.getIsDisplay()
    val negativeSampleRatio: Double =  1.0
    // 200 * 1024 evaluates to 204800.
    val partSize: Int = 200 * 1024
    val isBcvr = true

    // Arguments are positional, and several neighbouring ones share a type (Int or Boolean), so a
    // reordering here would still compile but fill the wrong fields.
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)

    val defaultParams = OuterPSFMModelParamsV2()
    // Each action returns a copy with one field replaced, so options that are not passed keep
    // their defaultParams values.
    val parser = new scopt.OptionParser[OuterPSFMModelParamsV2]("OuterPSFMModelParamsV2") {
      head("OuterPSFMModelParamsV2: an app for backing up or overwriting fm ps model ")

      opt[Int]("partNums")
        .text(s"partNums， default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))

      opt[Int]("deltaMinuteToPlus")
        .text(s"deltaMinuteToPlus， default: ${defaultParams.deltaMinuteToPlus}")
        .action((x, c) => c.copy(deltaMinuteToPlus = x))

      opt[String]("trainTableName")
        .text(s"trainTableName， default: ${defaultParams.trainTableName}")
        .action((x, c) => c.copy(trainTableName = x))

      opt[String]("testTableName")
        .text(s"testTableName， default: ${defaultParams.testTableName}")
        .action((x, c) => c.copy(testTableName = x))

      opt[String]("output_table")
        .text(s"testTableName， default: ${defaultParams.testTableName}")
        .action((x, c) => c.copy(output_table = x))

      opt[String]("partiDt")
        .text(s"partiDt， default: ${defaultParams.partiDt}")
        .action((x, c) => c.copy(partiDt = x))

      opt[Int]("batchSize")
        .text(s"batchSize， default: ${defaultParams.batchSize}")
        .action((x, c) => c.copy(batchSize = x))

      opt[Int]("dateAmount")
        .text(s"dateAmount， default: ${defaultParams.dateAmount}")
        .action((x, c) => c.copy(dateAmount = x))

      opt[Boolean]("randomInitialize")
        .text(s"randomInitialize， default: ${defaultParams.randomInitialize}")
        .action((x, c) => c.copy(randomInitialize = x))

      opt[String]("InitialModelPsIndex")
        .text(s"InitialModelPsIndex， default: ${defaultParams.InitialModelPsIndex}")
        .action((x, c) => c.copy(InitialModelPsIndex = x))
    }

    // scopt yields None on an unknown option or an unparsable value, which falls through to exit
    // status 1. The value returned by run5 is discarded.
    parser.parse(args, defaultParams).map { outerParams =>
      PsModelBasedOnHive.run5(outerParams, params)
    }.getOrElse {
      System.exit(1)
    }
  }

}
