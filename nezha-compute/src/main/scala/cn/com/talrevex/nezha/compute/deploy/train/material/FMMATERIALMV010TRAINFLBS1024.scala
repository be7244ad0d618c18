/*
 * Builds fixed training parameters for one model key, parses five optional command-line settings,
 * including a batch size, into outer parameters that start from their defaults, and passes both to
 * run_material3. The run starts only after parsing succeeds. Rejected arguments end the process
 * with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum._
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParamsNew, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive._

object FMMATERIALMV010TRAINFLBS1024 {

  def main(args: Array[String]): Unit = {

    // These settings are fixed. isDisplayAds comes from the same model key, so keep the two in
    // step when swapping the model.
    val params = PSFMModelParams(
      model = FTRL_FM_MATERIAL_MODEL_v010_bs1024,
      isLocal = false,
      topic = "ocpcadvert_orderlist",
      partNums = 16,
      delay = 8,
      startTime = "2020-07-28 00:00:00",
      stepSize = 1,
      isRePlay = false,
      isSync = true,
      sampleRatio = 1.0,
      dynamicPartNums = true,
      isDisplayAds = FTRL_FM_MATERIAL_MODEL_v010_bs1024.getIsDisplay,
      negativeSampleRatio = 1.0,
      partSize = 100000,
      isBcvr = false
    )

    // Options not given keep these defaults, so passing only --batchSize 1024 changes that one
    // field.
    val defaultParams = OuterPSFMModelParamsNew()
    val parser = new scopt.OptionParser[OuterPSFMModelParamsNew]("OuterPSFMModelParamsNew") {
      head("OuterPSFMModelParamsNew: an app for backing up or overwriting fm ps model ")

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

      // Each action returns a copy of the case class, so defaultParams itself stays unchanged.
      opt[Int]("batchSize")
        .text(s"batchSize， default: ${defaultParams.batchSize}")
        .action((x, c) => c.copy(batchSize = x))
    }

    // A non-integer --batchSize or --partNums makes parse return None, which leads to the exit
    // call.
    parser.parse(args, defaultParams).map {
      outerparams =>
        run_material3(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }

  }
}
