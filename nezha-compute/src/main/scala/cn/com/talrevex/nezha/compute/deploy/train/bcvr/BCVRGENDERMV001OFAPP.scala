/*
 * Starts an offline run for model key FTRL_FM_BCVR_NEWOF_v004 over table
 * tmp.advert_feature_tmp_cxw_train with 16 partitions. It ignores args and passes a
 * BCVRFMModelParams to PsModelBasedOnHbaseMsg.runBCvrOfflineV1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.bcvr

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.BCVRFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg
import org.apache.spark.SparkContext._

object BCVRGENDERMV001OFAPP {

  def main(args: Array[String]): Unit = {

    val model: ModelKeyEnum = ModelKeyEnum.FTRL_FM_BCVR_NEWOF_v004

    val isLocal = false

    val table_name = "tmp.advert_feature_tmp_cxw_train"

    val partNums = 16

    val isRePlay = false

    val isSync = true

    // The order is partNums, model, isLocal, isSync, isRePlay, table_name; the two Booleans could
    // be swapped without a compile error.
    val params = BCVRFMModelParams(partNums, model, isLocal, isSync, isRePlay, table_name)
    PsModelBasedOnHbaseMsg.runBCvrOfflineV1(params)
  }

}
