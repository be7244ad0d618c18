/*
 * Runs online CTR training for a fixed model key. Hard-coded settings go into PSModelParams and on
 * to PsESMMModelBasedOnHbaseMsg.run. Command-line arguments are ignored, so every setting changes
 * only by editing this file.
 */
package cn.com.talrevex.nezha.compute.deploy.train.test

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCTRMV009OLAppTest {
  def main(args: Array[String]): Unit = {


    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v009 //模型名称
    val isLocal = true //是否本地
    val topic = "ocpcadvert_orderlist" //kafka的topic
    val batchInterval = 60 //spark 分批时长
    // psModelId, onlineModelId, isCtr and isDisplayAds are all read from the model key, so
    // changing the model alone keeps them consistent.
    val psModelId = model.getPsIndex //ps模型ID
    val onlineModelId = model.getIndex //在线模型ID
    val partNums = 2 //topic 的 partition 个数
    val isCtr = model.getIsCtr
    val delay = 15 //时间偏移量
    val startTime = "2018-03-08 00:00:00" //日志消费的起始位置 如果则此位置Offset结尾
    val stepSize = 10 //学习率
    val isRePlay = false //是否重放 如果是 会将模型加载历史所有模型
    val isSync = true //是否将模型同步至redis
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 0.05
    val partSize = 60000

    // Eighteen positional arguments whose order must follow the PSModelParams constructor.
    // Adjacent Int or Boolean values can be swapped without a compile error.
    val params = PSModelParams(model, isLocal, topic, batchInterval, psModelId, onlineModelId, partNums, isCtr, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize)


    PsESMMModelBasedOnHbaseMsg.run(params)
  }
}
