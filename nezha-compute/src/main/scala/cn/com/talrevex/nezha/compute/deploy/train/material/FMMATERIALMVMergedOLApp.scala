/*
 * Same launch pattern as the sibling app, but for
 * MaterialPsModelBasedOnHbaseMsg.run_materialMergedOL. It builds a PSModelParams for the merged
 * material model, parses the same four optional flags over OuterPSFMModelParams defaults, and on
 * success passes both objects to that method.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.MaterialPsModelBasedOnHbaseMsg
import scopt.OptionParser

object FMMATERIALMVMergedOLApp {

  def main(args: Array[String]): Unit = {
    // psModelId, onlineModelId, isCtr and isDisplayAds all come from the same enum constant, so
    // they stay consistent with the chosen model. The other values are fixed here.
    val params = PSModelParams(
      model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_MERGED,
      isLocal = false,
      topic = "ocpcadvert_orderlist",
      batchInterval = 60,
      psModelId = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_MERGED.getPsIndex,
      onlineModelId = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_MERGED.getIndex,
      partNums = 1,
      isCtr = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_MERGED.getIsCtr,
      delay = 18,
      startTime = "2019-06-11 12:00:00",
      stepSize = 15,
      isRePlay = false,
      isSync = true,
      sampleRatio = 1.0,
      dynamicPartNums = true,
      isDisplayAds = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_MERGED.getIsDisplay,
      negativeSampleRatio = 0.25,
      partSize = 75000,
      PosNegRation = 8
    )

    val defaultParams = OuterPSFMModelParams()
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums") text (s"partNums， default: ${defaultParams.partNums}") action { (x, c) => c.copy(partNums = x) }
      opt[String]("table_name") text (s"table_name， default: ${defaultParams.table_name}") action { (x, c) => c.copy(table_name = x) }
      opt[String]("FeatList") text (s"FeatList， default: ${defaultParams.FeatList}") action { (x, c) => c.copy(FeatList = x) }
      opt[String]("parti_dt") text (s"parti_dt， default: ${defaultParams.parti_dt}") action { (x, c) => c.copy(parti_dt = x) }
    }

    // A failed parse, such as an unrecognised flag or a non-integer partNums, returns None, which
    // leads to exit status 1.
    parser.parse(args, defaultParams).map { outerparams =>
      MaterialPsModelBasedOnHbaseMsg.run_materialMergedOL(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }
  }
}
