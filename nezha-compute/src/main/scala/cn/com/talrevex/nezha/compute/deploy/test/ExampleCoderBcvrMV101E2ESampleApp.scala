/*
 * Starts a local sample run for the FTRL coder BCVR model v101. It passes thirteen plain arguments
 * straight to DeepE2EModelSamplesFromHbase.run_onlineV2 instead of building a params object.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase

object ExampleCoderBcvrMV101E2ESampleApp {

  def main(args: Array[String]): Unit = {
    //1 模型配置
    val model = ModelKeyEnum.FTRL_CODER_BCVR_MODEL_v101
    // getPsIndex and getIndex on the model enum give the two ids run_onlineV2 takes first.
    val psModelId: String = model.getPsIndex
    val onlineModelId = model.getIndex
    //2 spark消费Hbase分区
    val partNums = 1
    //3 消费端的情况来看，是否是ctr模型
    val isCtr = model.getIsCtr
    //4 原始样本存储HDFS地址
    val pathProfix = "file:///Users/devuser/Documents/data/model/sample/"
    //5 是否使用本地模式
    val isLocal = true
    //6 是否保存样本到HDFS
    val isSave = true
    //7 样本采样
    val sampleRatio = 0.01
    //8 是否展示广告位特征
    val isDisplayADs = false
    //9 消费kafka时间，延迟起始时间（单位：min）
    val delay = 15
    //10 数据回流时间(单位：min)
    val stepSize = 5
    //11 当前广告位置
    val pos = 5

    // The final argument is a bare true with no named constant. pos 5 and the other values go in
    // the order declared above.
    DeepE2EModelSamplesFromHbase.run_onlineV2(psModelId, onlineModelId, partNums, isCtr, pathProfix, isLocal, isSave, sampleRatio, isDisplayADs, delay, stepSize, pos,true)

  }

}
