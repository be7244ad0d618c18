/*
 * Runs the predict job for the same model key as the training app, through
 * PsModelBasedOnHive.run_advert_new_predict. Fixed settings go into PSFMModelParams. Command-line
 * options are parsed over the defaults of OuterPSBCVRFMModelParams. The job runs only if parsing
 * succeeds; otherwise the process exits with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.advert

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSBCVRFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMBCVRNEWCOMPREDICTAPP {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_COM_v004

    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    // The fixed partition count here is 1, where the training app uses 16. The start time is also
    // one day later than in the training app.
    val partNums = 1
    val delay = 8
    val startTime = "2020-11-20 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr = false

    // The values are positional and must follow the PSFMModelParams constructor order.
    val params = PSFMModelParams(
      model,
      isLocal,
      topic,
      partNums,
      delay,
      startTime,
      stepSize,
      isRePlay,
      isSync,
      sampleRatio,
      dynamicPartNums,
      isDisplayAds,
      negativeSampleRatio,
      partSize,
      isBcvr
    )

    val defaultParams = OuterPSBCVRFMModelParams()

    // Unlike the training app, this parser has no FeatList option, so that field always keeps its
    // default value.
    val parser = new OptionParser[OuterPSBCVRFMModelParams]("OuterPSBCVRFMModelParams") {
      head("OuterPSBCVRFMModelParams: an app for backing up or overwriting fm ps model ")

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

      opt[String]("advert_set_table") text {
        s"advert_set_table， default: ${defaultParams.advert_set_table}"
      } action { (x, c) =>
        c.copy(advert_set_table = x)
      }

      opt[String]("parti_dt") text {
        s"parti_dt， default: ${defaultParams.parti_dt}"
      } action { (x, c) =>
        c.copy(parti_dt = x)
      }



    }

    // Any invalid option makes parse return None. The job then never starts and the process exits
    // with status 1.
    parser.parse(args, defaultParams).map { param =>

      PsModelBasedOnHive.run_advert_new_predict(
        param,
        params
      )

    }.getOrElse {
      System.exit(1)
    }


  }


}
