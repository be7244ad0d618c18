/*
 * Starts training for the FTRL_FM_CTR_MODEL_v351 model by building a PSModelParams and passing it
 * to PsESMMModelBasedOnHbaseMsg.runFilterMissingSample instead of run. Args are ignored. The
 * indices and flags come from the enum entry, and the remaining settings are literals, including a
 * per-task item count of 50000.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dmp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCTRMV351OLApp {
  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v351
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val batchInterval = 60
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 4
    val isCtr = model.getIsCtr
    val delay = 3
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 2
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay //是否为展示广告模型
    val negativeSampleRatio = 1.0 //负样本采样率
    val partSize = 50000 //每个task的item数目

    val params = PSModelParams(model, isLocal, topic, batchInterval, psModelId, onlineModelId, partNums, isCtr, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize)
            // The same params object goes to runFilterMissingSample rather than run, so the choice
            // of entry method is the only switch here.
            PsESMMModelBasedOnHbaseMsg.runFilterMissingSample(params)
  }
}
