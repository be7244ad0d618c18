/*
 * Builds a fixed PSFMModelParams for one model key, reads four optional command-line flags into an
 * OuterPSBCVRFMModelParams, and passes both to fm.PsModelBasedOnHive.run_advert_new_predict. Only
 * partNums, table_name, advert_set_table and parti_dt can be changed from the command line, and
 * any flag left out keeps its value from OuterPSBCVRFMModelParams().
 */
package cn.com.talrevex.nezha.compute.deploy.train.advert

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSBCVRFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm

object FMBCVRNEWPREDICTAPP {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v001
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 1
    val delay = 8
    val startTime = "2020-11-20 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    // isDisplayAds comes from the model key chosen above, so changing that key can change this
    // flag too.
    val isDisplayAds = model.getIsDisplay()
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr = false

    // This partNums of 1 is separate from the --partNums flag, which only sets the field of the
    // outer parameters.
    val params: PSFMModelParams = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)
    val defaultParams: OuterPSBCVRFMModelParams = OuterPSBCVRFMModelParams()
    val parser = new scopt.OptionParser[OuterPSBCVRFMModelParams]("OuterPSBCVRFMModelParams") {
      head("OuterPSBCVRFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums") text (s"partNums， default: ${defaultParams.partNums}") action { (x, c) =>
        c.copy(partNums = x)
      }
      opt[String]("table_name") text (s"table_name， default: ${defaultParams.table_name}") action { (x, c) =>
        c.copy(table_name = x)
      }
      opt[String]("advert_set_table") text (s"advert_set_table， default: ${defaultParams.advert_set_table}") action { (x, c) =>
        c.copy(advert_set_table = x)
      }
      opt[String]("parti_dt") text (s"parti_dt， default: ${defaultParams.parti_dt}") action { (x, c) =>
        c.copy(parti_dt = x)
      }
    }

    // parse returns None for an unknown flag or a value that does not convert, such as "--partNums
    // abc", and then the process exits with status 1 without running.
    parser.parse(args, defaultParams).map { outerparams =>
      fm.PsModelBasedOnHive.run_advert_new_predict(outerparams, params)
    } getOrElse {
      System.exit(1)
    }
  }

}
