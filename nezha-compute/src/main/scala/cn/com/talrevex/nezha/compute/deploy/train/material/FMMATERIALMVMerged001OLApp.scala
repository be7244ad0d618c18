/*
 * Builds a fixed configuration for the merged material FM model and runs
 * MaterialPsModelBasedOnHbaseMsg.run_materialMerged001OL with it and with four settings parsed
 * from the command line. The two model ids, isCtr and isDisplayAds are read from the model enum,
 * so changing the model constant also changes them. If parsing fails, the process exits with
 * status 1 before any work starts.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.MaterialPsModelBasedOnHbaseMsg

object FMMATERIALMVMerged001OLApp {

  def main(args: Array[String]): Unit = {


    val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_MERGED_v001
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val batchInterval = 60
    val psModelId: String = model.getPsIndex()
    val onlineModelId: String = model.getIndex()
    val partNums = 1
    val isCtr = model.getIsCtr()
    val delay = 18
    val startTime = "2019-06-11 12:00:00"
    val stepSize = 15
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay()
    val negativeSampleRatio = 0.25
    val partSize = 75000
    val PosNegRation = 8

    // This call passes nineteen positional arguments, and their order must match the PSModelParams
    // constructor. Swapping two arguments of the same type, such as delay and stepSize, would
    // still compile.
    val params: PSModelParams = new PSModelParams(model, isLocal, topic, batchInterval, psModelId, onlineModelId, partNums, isCtr, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize,PosNegRation)

    val defaultParams = OuterPSFMModelParams()
    // scopt rejects any option other than these four, so parse returns None and the process exits.
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums") text (s"partNums， default: ${defaultParams.partNums}") action { (x, c) => c.copy(partNums = x) }
      opt[String]("table_name") text (s"table_name， default: ${defaultParams.table_name}") action { (x, c) => c.copy(table_name = x) }
      opt[String]("FeatList") text (s"FeatList， default: ${defaultParams.FeatList}") action { (x, c) => c.copy(FeatList = x) }
      opt[String]("parti_dt") text (s"parti_dt， default: ${defaultParams.parti_dt}") action { (x, c) => c.copy(parti_dt = x) }
    }

    parser.parse(args, defaultParams).map { outerparams => {
      MaterialPsModelBasedOnHbaseMsg.run_materialMerged001OL(outerparams, params)
    }
    }.getOrElse {
      System.exit(1)
    }

  }

}
