/*
 * Trains the material-advert FM model from Hive data. A fixed PSFMModelParams is built for
 * ModelKeyEnum.FTRL_FM_MATERIAL_ADVERT_v002, and four offline options are parsed from args with
 * scopt. Both parameter sets then go to PsModelBasedOnHive.run_material2, and any option not given
 * keeps its default from OuterPSFMModelParams().
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

/**
  * 素材广告fm训练 入口
  *
  */
object FMMaterialAdvertV002FLApp {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_MATERIAL_ADVERT_v002
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 16
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1D
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1D
    val partSize = 100000
    val isBcvr = false

    // The values are passed by position, so their order must match the PSFMModelParams
    // constructor. This partNums of 16 is separate from the --partNums option, which only sets the
    // outer parameters.
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio,
      dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr
    )

    // 离线训练所需参数
    val defaultParams = OuterPSFMModelParams()
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums") text s"partNums， default: ${defaultParams.partNums}" action { (x, c) => c.copy(partNums = x) }
      opt[String]("table_name") text s"table_name， default: ${defaultParams.table_name}" action { (x, c) => c.copy(table_name = x) }
      opt[String]("FeatList") text s"FeatList， default: ${defaultParams.FeatList}" action { (x, c) => c.copy(FeatList = x) }
      opt[String]("parti_dt") text s"parti_dt， default: ${defaultParams.parti_dt}" action { (x, c) => c.copy(parti_dt = x) }
    }

    // parse yields None on an unknown option or a non-integer --partNums, so training never starts
    // with malformed arguments and the process exits with status 1 instead.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_material2(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }
  }

}
