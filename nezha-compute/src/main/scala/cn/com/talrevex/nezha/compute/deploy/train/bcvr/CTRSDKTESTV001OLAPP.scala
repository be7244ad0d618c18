/*
 * Same setup as the other CTR test app with a newer model key: fixed settings are packed into
 * BCVRFMModelParams and passed to runBCvrOffline, and args is unused.
 */
package cn.com.talrevex.nezha.compute.deploy.train.bcvr

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.BCVRFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object CTRSDKTESTV001OLAPP {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_CTR_NEWOF_v001
    val isLocal: Boolean = false
    val table_name = "tmp.advert_feature_tmp_cxw_train_ctr"
    val partNums = 16
    val isRePlay = false
    val isSync = true

    // isSync goes before isRePlay in this constructor, so reordering the vals above has no effect
    // but reordering these arguments would.
    val params = BCVRFMModelParams(partNums, model, isLocal, isSync, isRePlay, table_name)

    PsModelBasedOnHbaseMsg.runBCvrOffline(params)
  }

}
