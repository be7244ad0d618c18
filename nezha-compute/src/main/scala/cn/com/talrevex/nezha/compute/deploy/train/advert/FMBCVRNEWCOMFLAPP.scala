/*
 * Runs one job for the model key FTRL_FM_ADVERT_NEW_ID_COM_v004. Its settings come from two
 * places: fixed values built into PSFMModelParams, and command-line options parsed into
 * OuterPSBCVRFMModelParams, which start from that class's defaults. Both are passed to
 * PsModelBasedOnHive.run_advert_new only after parsing succeeds. A parse failure exits the JVM
 * with status 1 and starts no job.
 */
package cn.com.talrevex.nezha.compute.deploy.train.advert

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSBCVRFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMBCVRNEWCOMFLAPP {

  def main(args: Array[String]): Unit = {


    val model = ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_COM_v004

    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 16
    val delay = 8
    val startTime = "2020-11-19 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    // The display flag is read from the model key, so changing the key above can change this value
    // too.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr = false

    // The arguments are positional, so their order must match the PSFMModelParams constructor.
    // This partNums of 16 is a separate value from the partNums command-line option.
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

    // Each action returns a copy of the config with one field replaced. Any option that is not
    // given keeps its value from defaultParams.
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

      // Only this file accepts FeatList. The predict app's parser has no such option.
      opt[String]("FeatList") text {
        s"FeatList， default: ${defaultParams.FeatList}"
      } action { (x, c) =>
        c.copy(FeatList = x)
      }

      opt[String]("parti_dt") text {
        s"parti_dt， default: ${defaultParams.parti_dt}"
      } action { (x, c) =>
        c.copy(parti_dt = x)
      }



    }

    // scopt returns Some(config) on success. It returns None on an unknown option or a non-integer
    // partNums, and that case ends in exit(1).
    parser.parse(args, defaultParams).map { param =>

      PsModelBasedOnHive.run_advert_new(
        param,
        params
      )

    }.getOrElse {
      System.exit(1)
    }


  }


}
