/*
 * Launches a sample run for ESMMModelKeyEnum.FTRL_FM_ESMM_MODEL_v001 through
 * DeepESMMModelParamsFromHbase.run_online. The whole enum value goes to the callee instead of
 * separate ids and an isCtr flag.
 */
package cn.com.talrevex.nezha.compute.deploy.sample

import cn.com.talrevex.nezha.compute.biz.enums.model.ESMMModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.esmm.DeepESMMModelParamsFromHbase

object FMESMMMV001SampleApp {

  def main(args: Array[String]): Unit = {

    val model = ESMMModelKeyEnum.FTRL_FM_ESMM_MODEL_v001

    val partNums = 8
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = false
    val isSave = true
    val sampleRatio = 0.5
    val isDisplayADs = false
    val delay = 13
    val stepSize = 10
    val pos = 2

    // The model is passed first, and ten arguments are passed in all. The v004 app adds an
    // eleventh, true.
    DeepESMMModelParamsFromHbase.run_online(model, partNums, pathProfix, isLocal, isSave, sampleRatio, isDisplayADs, delay, stepSize, pos)

  }

}
