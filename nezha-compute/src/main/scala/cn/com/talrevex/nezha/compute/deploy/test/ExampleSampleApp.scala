/*
 * Starts a local DeepModelParamsFromHbase.run_online job for FM CTR model v007 from fixed
 * settings, and main never reads args. The ps model id, online model id and CTR flag all come from
 * the chosen ModelKeyEnum entry, so changing the model line changes all three together.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.deep.DeepModelParamsFromHbase

/**
  * 功能描述：测试案例模板
  */
object ExampleSampleApp {
  def main(args: Array[String]): Unit = {

    // ------------------------------- 必填项 -------------------------------  //
    // 模型选择
    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v007

    // ps 模型编号
    val psModelId: String = model.getPsIndex
    // 在线预估 模型编号
    val onlineModelId: String = model.getIndex
    // 参数个数
    val partNums: Int = 8
    // 模型类型：是否为ctr模型
    val isCtr: Boolean = model.getIsCtr

    // Looked up in ComputeSettings under "hdfs.sample.prefix" when main runs, then passed straight
    // to run_online as the path prefix.
    val pathProfix: String = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    // 是否本地模式
    val isLocal: Boolean = true
    // 是否保存
    val isSave: Boolean = true
    //抽样率
    val sampleRatio = 0.5
    //是否计费
    val isDisplayADs = false

    // 窗口延迟时间
    val delay = 13
    // 步长，每stepSize个batch_interval后操作一次模型
    val stepSize = 10
    // 回放指针开始的位置  2=> 2h前   24=> 24h前
    val pos: Int = 7

    // ------------------------  启动 ------------------------  //

    DeepModelParamsFromHbase.run_online(psModelId, onlineModelId, partNums, isCtr, pathProfix, isLocal,
      isSave, sampleRatio, isDisplayADs, delay, stepSize, pos)

  }
}
