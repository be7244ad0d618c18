/*
 * Starts one material FM training run from the command line. A fixed PSFMModelParams holds the
 * model key, source topic, partition and sampling settings, while scopt fills an
 * OuterPSFMModelParams from four options: partNums, table_name, FeatList and parti_dt. When
 * parsing succeeds, both parameter sets go to PsModelBasedOnHive.run_material2; when it fails, the
 * process exits with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMMATERIALMV010FLApp {

  def main(args: Array[String]): Unit = {

    // Settings here cannot be changed from the command line. isDisplayAds comes from the same enum
    // entry as model, so the two agree.
    val params = PSFMModelParams(

      model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v010,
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
      isDisplayAds = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v010.getIsDisplay,
      negativeSampleRatio = 1.0,
      partSize = 100000,
      isBcvr = false

    )

    val defaultParams = OuterPSFMModelParams()
    // Each action copies the config and replaces one field. Options missing from args keep
    // defaultParams values. The --partNums option sets OuterPSFMModelParams, not the partNums of
    // 16 above.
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
    // scopt returns None for an unknown option or a value that fails conversion, such as
    // --partNums abc.
    parser.parse(args, defaultParams).map { outerparams =>

      PsModelBasedOnHive.run_material2(outerparams,params)

    }.getOrElse {
      // A non-zero status tells whatever started the process that the arguments were rejected.
      System.exit(1)
    }

  }


}
