/*
 * Builds the same fixed offline settings as the other BCVR test entry point but with a different
 * model key, and sends them to runBCvrOfflineV1; the command-line arguments are never read.
 */
package cn.com.talrevex.nezha.compute.deploy.train.bcvr

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.BCVRFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object BCVRSDKTESTV003OLAPP {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_BCVR_NEWOF_v003
    val isLocal: Boolean = false
    val table_name = "tmp.advert_feature_tmp_cxw_train"
    val partNums = 16
    val isRePlay = false
    val isSync = true

    // Positional order matters here: isSync is passed before isRePlay, and swapping two Booleans
    // would not be caught by the compiler.
    val params = BCVRFMModelParams(partNums, model, isLocal, isSync, isRePlay, table_name)

    PsModelBasedOnHbaseMsg.runBCvrOfflineV1(params)
  }

}
