/*
 * Starts a prediction run for the v008 material FM model in the same way, passing hard-coded
 * PSFMModelParams and parsed OuterPSFMModelParams to PsModelBasedOnHive.run_material_predict.
 * Unlike the v003 inactive launcher, partSize is 1000000 and there is no output_table option, so
 * that field keeps its default value.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMMATERIALV008PREDICT {

  def main(args: Array[String]): Unit = {

    val params = PSFMModelParams(
      model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v008,
      isLocal = false,
      topic = "ocpcadvert_orderlist",
      delay = 8,
      startTime = "2020-07-28 00:00:00",
      stepSize = 1,
      isRePlay = false,
      isSync = true,
      sampleRatio = 1.0,
      dynamicPartNums = true,
      isDisplayAds = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v008.getIsDisplay,
      negativeSampleRatio = 1.0,
      partNums = 1,
      partSize = 1000000,
      isBcvr = false
    )

    val defaultParams = OuterPSFMModelParams()

    // Only partNums, table_name, FeatList and parti_dt can be overridden. An unknown option makes
    // parse return None.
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

    }

    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_material_predict(outerparams, params)
    }.getOrElse {
      // Reached when scopt rejects the arguments. No prediction is started, and the nonzero status
      // marks the run as failed.
      System.exit(1)
    }

  }

}
