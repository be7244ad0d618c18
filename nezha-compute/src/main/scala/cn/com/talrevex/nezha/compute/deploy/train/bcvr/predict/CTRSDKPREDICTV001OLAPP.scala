/*
 * Runs PsModelBasedOnHbaseMsg.predBCvrOfflineV0 once with the CTR model FTRL_FM_CTR_NEWOF_v001, 16
 * partitions, input tmp.advert_feature_tmp_cxw_test_ctr and output
 * tmp.advert_tmp_cxw_pred001_02_ctr; args is never read.
 */
package cn.com.talrevex.nezha.compute.deploy.train.bcvr.predict

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.BCVRFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object CTRSDKPREDICTV001OLAPP {

  def main(args: Array[String]): Unit = {


    val model = ModelKeyEnum.FTRL_FM_CTR_NEWOF_v001

    val isLocal = false
    val partNums = 16

    val isRePlay = false
    val isSync = true

    val tableName = "tmp.advert_feature_tmp_cxw_test_ctr"
    val outputTable = "tmp.advert_tmp_cxw_pred001_02_ctr"

    // BCVRFMModelParams carries the CTR key here. Its arguments are positional, with isSync ahead
    // of isRePlay.
    val params = new BCVRFMModelParams(partNums, model, isLocal, isSync, isRePlay, tableName, outputTable)

    PsModelBasedOnHbaseMsg.predBCvrOfflineV0(params)

  }

}
