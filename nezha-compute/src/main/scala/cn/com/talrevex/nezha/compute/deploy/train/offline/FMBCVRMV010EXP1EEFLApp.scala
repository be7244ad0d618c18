/*
 * Builds a fixed parameter set for the FTRL_FM_BCVR_EXP1_GROUP_v010 model, with BCVR mode on, and
 * reads table, date and batch settings from the command line. Both parameter objects are then
 * passed to PsModelBasedOnHive.run5. Only OuterPSFMModelParamsV2 can be changed from the command
 * line; the PSFMModelParams values are fixed in code. A failed parse ends the process with exit
 * status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum.FTRL_FM_BCVR_EXP1_GROUP_v010
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParamsV2, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMBCVRMV010EXP1EEFLApp {
  def main(args: Array[String]): Unit = {
    // The model key also sets isDisplayAds below through getIsDisplay, so changing the key can
    // change that flag.
    val model = FTRL_FM_BCVR_EXP1_GROUP_v010

    // 模型默认参数
    val params = PSFMModelParams(
      model = model,
      isLocal = false,
      topic = "ocpcadvert_orderlist",
      partNums = 16,
      delay = 8,
      startTime = "2021-01-27 00:00:00",
      stepSize = 2,
      isRePlay = false,
      isSync = true,
      sampleRatio = 1,
      dynamicPartNums = true,
      isDisplayAds = model.getIsDisplay,
      negativeSampleRatio = 1.0,
      partSize = 204800,
      isBcvr = true
    )

    // These defaults are where parsing starts and are also printed in each option's help text, so
    // any option left out of args keeps its default value.
    val defaultParams = OuterPSFMModelParamsV2()


    // Each option's action returns a copy of the config with only its own field replaced.
    val parser = new OptionParser[OuterPSFMModelParamsV2]("OuterPSFMModelParamsV2") {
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
    // A bad value, such as a non-integer for partNums, or an unknown option makes parse return
    // None, which leads to exit 1. The result of run5 is not used.
    parser.parse(args, defaultParams).map { outerParams =>
      PsModelBasedOnHive.run5(outerParams, params)
    }.getOrElse {
      System.exit(1)
    }

  }

}
