/*
 * Runs an offline statistics job for STAT_EXP_MODEL_v001. main ignores args, wraps six fixed
 * values in STATModelParams and calls PsModelBasedOnHbaseMsg.statExpOffline.
 */
package cn.com.talrevex.nezha.compute.deploy.train.explore

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.STATModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object STATEXPMV001OLAPP {

  def main(args: Array[String]): Unit = {

    /** **************需改动参数***************** */
    val model = ModelKeyEnum.STAT_EXP_MODEL_v001
    val isLocal = false
    val table_name = "tmp.advert_feature_tmp_cxw_train"
    /** **************************************** */
    val partNums = 16

    val isRePlay = false
    val isSync = true

    // STATModelParams takes partNums first and table_name last, an order unlike the other params
    // classes, so arguments must stay in this sequence.
    val params = STATModelParams(partNums, model, isLocal, isSync, isRePlay, table_name)

    PsModelBasedOnHbaseMsg.statExpOffline(params)
  }
}
