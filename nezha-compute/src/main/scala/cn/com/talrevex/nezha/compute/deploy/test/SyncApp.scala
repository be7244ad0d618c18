/*
 * Entry point whose main takes the FM CTR model v007 key from ModelKeyEnum and reads no args.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum

/**
  * 功能描述：测试案例模板
  */
object SyncApp {
  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v007

  }
}
