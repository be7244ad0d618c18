/*
 * Starts a prediction run for the inactive v003 material FM model. The model and stream settings
 * are fixed in code as PSFMModelParams, while the Hive-side settings come from the command line as
 * OuterPSFMModelParams. Both are passed to PsModelBasedOnHive.run_material_active_predict, and a
 * failed parse ends the process with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMMATERIALV003INACTIVEPREDICT {

  def main(args: Array[String]): Unit = {

    // These settings are hard-coded and not read from args. isDisplayAds comes from the same enum
    // entry as model, so the two always refer to one model key.
    val params = PSFMModelParams(

      model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_INACTIVE_v003,
      isLocal = false,
      topic = "ocpcadvert_orderlist",
      delay = 8,
      startTime = "2020-07-28 00:00:00",
      stepSize = 1,
      isRePlay = false,
      isSync = true,
      sampleRatio = 1.0,
      dynamicPartNums = true,
      isDisplayAds = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_INACTIVE_v003.getIsDisplay,
      negativeSampleRatio = 1.0,
      partNums = 1,
      partSize = 10000,
      isBcvr = false

    )

    val defaultParams = OuterPSFMModelParams()

    // Each action returns a copy of the config with one field replaced. Options left out keep the
    // defaultParams values, which are also shown in the help text.
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums").text(s"partNums， default: ${
        defaultParams.partNums
      }").action((x, c) => c.copy(partNums = x))

      opt[String]("table_name").text(s"table_name， default: ${
        defaultParams.table_name
      }").action((x, c) => c.copy(table_name = x))

      opt[String]("FeatList").text(s"FeatList， default: ${
        defaultParams.FeatList
      }").action((x, c) => c.copy(FeatList = x))
      opt[String]("parti_dt").text(s"parti_dt， default: ${
        defaultParams.parti_dt
      }").action((x, c) => c.copy(parti_dt = x))
      opt[String]("output_table").text(s"output_table， default: ${
        defaultParams.output_table
      }").action((x, c) => c.copy(output_table = x))

    }

    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_material_active_predict(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }

  }

}
