/*
 * Entry point for one model key. It builds fixed model settings in code and reads run-time
 * overrides from the command line into an OuterPSFMModelParamsV2. Both are then handed to
 * PsModelBasedOnHive.run3, and the process exits with status 1 when the arguments cannot be
 * parsed.
 */
package cn.com.talrevex.nezha.compute.deploy.train.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum.FTRL_FM_BCVR_STRAEM_BASE_v010
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParamsV2, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMBCVRMV010STREAMBASEFLApp {

  def main(args: Array[String]): Unit = {
    val model = FTRL_FM_BCVR_STRAEM_BASE_v010
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 16
    val delay = 8
    val startTime = "2021-01-22 00:00:00"
    val stepSize = 2
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    // Display-ad mode comes from the model key itself, so only this value follows the chosen
    // model; every other setting here is a literal.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 204800
    val isBcvr = true
    // Arguments are passed by position, so their order must match the PSFMModelParams constructor;
    // swapping two values of the same type, such as delay and stepSize, would compile silently.
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize,
      isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)

    val defaultParams = OuterPSFMModelParamsV2()
    // Each option's action returns a copy of the config with one field replaced. An option left
    // out keeps its value from defaultParams.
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

    // parse yields Some(config) when every argument is valid and None otherwise, for example on an
    // unknown flag or a non-integer for --partNums.
    parser.parse(args, defaultParams)
      .map{ outerParams =>
        PsModelBasedOnHive.run3(outerParams, params)
      }.getOrElse{
      // A non-zero exit lets the launcher see that the job never started.
      System.exit(1)
    }

  }

}
