/*
 * Runs PsModelBasedOnHbaseMsg.predBCvrOfflineV1 once with hard-coded settings: model
 * FTRL_FM_BCVR_NEWOF_v002, 16 partitions, input tmp.advert_feature_tmp_cxw_test, output
 * tmp.advert_tmp_cxw_pred_1216; args is never read.
 */
package cn.com.talrevex.nezha.compute.deploy.train.bcvr.predict

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.BCVRFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object BCVRSDKPREDICTV002OLAPP {

  def main(args: Array[String]): Unit = {


    val model = ModelKeyEnum.FTRL_FM_BCVR_NEWOF_v002

    val isLocal = false
    val partNums = 16

    val isRePlay = false
    val isSync = true

    val tableName = "tmp.advert_feature_tmp_cxw_test"
    val outputTable = "tmp.advert_tmp_cxw_pred_1216"

    // The arguments are positional, and isSync comes before isRePlay, so swapping those two would
    // pass the wrong flags without any error.
    val params = new BCVRFMModelParams(partNums, model, isLocal, isSync, isRePlay, tableName, outputTable)

    PsModelBasedOnHbaseMsg.predBCvrOfflineV1(params)

  }

}
