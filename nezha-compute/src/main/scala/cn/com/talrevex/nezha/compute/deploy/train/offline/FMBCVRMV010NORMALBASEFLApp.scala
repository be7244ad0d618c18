/*
 * Trains or updates one fixed FM model from Hive data. main builds a hard-coded PSFMModelParams
 * for the model, then parses the command-line flags into OuterPSFMModelParamsV2, starting from its
 * defaults. On a successful parse it hands both parameter sets to PsModelBasedOnHive.run3. On a
 * failed parse the process exits with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParamsV2, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMBCVRMV010NORMALBASEFLApp {
  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_BCVR_FULL_BASE1_v010
    val isLocal = false
    val topic: String = "ocpcadvert_orderlist"
    val partNums: Int = 16
    val delay: Int = 8
    val startTime: String = "2021-01-22 00:00:00"
    val stepSize: Int = 2
    val isRePlay = false
    val isSync: Boolean = true
    val sampleRatio: Double = 1.0
    val dynamicPartNums: Boolean = true
    // Derived from the chosen model rather than set here, so changing model can change this flag
    // too.
    val isDisplayAds: Boolean = model.getIsDisplay
    val negativeSampleRatio: Double = 1.0
    val partSize: Int = 204800
    val isBcvr = true

    // Arguments are passed by position, so their order must match the PSFMModelParams constructor;
    // reordering the vals above has no effect, but reordering this list would silently swap
    // same-typed values such as partNums and delay.
    val params: PSFMModelParams = PSFMModelParams(model,
      isLocal,
      topic,
      partNums, delay,
      startTime,
      stepSize,
      isRePlay,
      isSync,
      sampleRatio,
      dynamicPartNums,
      isDisplayAds,
      negativeSampleRatio,
      partSize, isBcvr)

    // Serves both as the parser's starting value and as the source of the defaults shown in the
    // help text, so a flag that is not given keeps this value.
    val defaultParams = OuterPSFMModelParamsV2()

    // Each option returns a copy of the config with one field replaced; for example, "--batchSize
    // 512" leaves every other field at its default.
    new scopt.OptionParser[OuterPSFMModelParamsV2]("OuterPSFMModelParamsV2") {
      head("OuterPSFMModelParamsV2: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums") action { (x, c) => c.copy(partNums = x) } text (s"partNums， default: ${defaultParams.partNums}")
      opt[Int]("deltaMinuteToPlus") action { (x, c) => c.copy(deltaMinuteToPlus = x) } text (s"deltaMinuteToPlus， default: ${defaultParams.deltaMinuteToPlus}")
      opt[String]("trainTableName") action { (x, c) => c.copy(trainTableName = x) } text (s"trainTableName， default: ${defaultParams.trainTableName}")
      opt[String]("testTableName") action { (x, c) => c.copy(testTableName = x) } text (s"testTableName， default: ${defaultParams.testTableName}")
      opt[String]("output_table") action { (x, c) => c.copy(output_table = x) } text (s"testTableName， default: ${defaultParams.testTableName}")
      opt[String]("partiDt") action { (x, c) => c.copy(partiDt = x) } text (s"partiDt， default: ${defaultParams.partiDt}")
      opt[Int]("batchSize") action { (x, c) => c.copy(batchSize = x) } text (s"batchSize， default: ${defaultParams.batchSize}")
      opt[Int]("dateAmount") action { (x, c) => c.copy(dateAmount = x) } text (s"dateAmount， default: ${defaultParams.dateAmount}")
      opt[Boolean]("randomInitialize") action { (x, c) => c.copy(randomInitialize = x) } text (s"randomInitialize， default: ${defaultParams.randomInitialize}")
      opt[String]("InitialModelPsIndex") action { (x, c) => c.copy(InitialModelPsIndex = x) } text (s"InitialModelPsIndex， default: ${defaultParams.InitialModelPsIndex}")
    }.parse(args, defaultParams)
      .map(outerParams => PsModelBasedOnHive.run3(outerParams, params))
      .getOrElse {
        // Reached when parse returns None, such as for an unknown flag or a value that cannot be
        // converted to the option's type, so run3 is never called.
        System.exit(1)
      }

  }
}
