/*
 * Starts online CTR training for one hard-coded model key. It fills PSModelParams with fixed
 * values and calls PsESMMModelBasedOnHbaseMsg.run. args is never read, so every setting is changed
 * here.
 */
package cn.com.talrevex.nezha.compute.deploy.train.test

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCTRMV101OLAppTest {
  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v001
    val isLocal = true //是否本地
    val topic = "ocpcadvert_orderlist" //kafka的topic
    val batchInterval = 60 //spark 分批时长
    // These IDs, isCtr and isDisplayAds all derive from the model key, so pointing at another
    // model updates them together.
    val psModelId = model.getPsIndex //ps模型ID
    val onlineModelId = model.getIndex //在线模型ID
    val partNums = 4 //topic 的 partition 个数
    val isCtr = model.getIsCtr
    val delay = 3 //时间偏移量
    val startTime = "2018-03-08 00:00:00" //日志消费的起始位置 如果则此位置Offset结尾
    val stepSize = 2 //学习率
    val isRePlay = false //是否重放 如果是 会将模型加载历史所有模型
    val isSync = false //是否将模型同步至redis
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 700

    // Positional construction: the order must track the PSModelParams constructor, and same-typed
    // neighbours such as partNums and delay compile even when swapped.
    val params = PSModelParams(model, isLocal, topic, batchInterval, psModelId, onlineModelId, partNums, isCtr, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize)

    PsESMMModelBasedOnHbaseMsg.run(params)
  }
}
