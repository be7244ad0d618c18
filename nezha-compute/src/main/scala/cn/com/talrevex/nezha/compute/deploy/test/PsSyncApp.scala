/*
 * Calls SyncBo.hbase2RedisFMAndReadTest once, passing the ps index of FM CTR model v002, and main
 * never reads args.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.bo.SyncBo
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum

/**
  * 功能描述：测试案例模板
  */
object PsSyncApp {
  def main(args: Array[String]): Unit = {

    SyncBo.hbase2RedisFMAndReadTest(ModelKeyEnum.FTRL_FM_CTR_MODEL_v002.getPsIndex)
  }
}
