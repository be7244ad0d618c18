/*
 * Runs online BCVR training for a single hard-coded model key. It builds PSFMModelParams from
 * fixed values and hands them to PsModelBasedOnHbaseMsg.run. Nothing is read from args, so tuning
 * requires a code change.
 */
package cn.com.talrevex.nezha.compute.deploy.train.test

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FMBCVRMV102OLAppTest {
  def main(args: Array[String]): Unit = {


    val model = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v102
    val isLocal = true //是否本地
    val topic = "ocpcadvert_orderlist" //kafka的topic
    val partNums = 1 //topic 的 partition 个数
    val delay = 10 //时间偏移量
    val startTime = "2018-03-08 00:00:00" //日志消费的起始位置 如果则此位置Offset结尾
    val stepSize = 1 //学习率
    val isRePlay = false //是否重放 如果是 会将模型加载历史所有模型
    val isSync = true //是否将模型同步至redis
    val sampleRatio = 0.1
    val dynamicPartNums = true
    // Comes from the model key rather than being set here, so it follows whichever model is chosen
    // above.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 8000
    val isBcvr = true

    // Order must match the PSFMModelParams constructor, because adjacent Int or Boolean values can
    // be swapped without a compile error.
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)

    PsModelBasedOnHbaseMsg.run(params)
  }
}
