/*
 * Runs one backup (syncType 0) of a fixed ps model id and version through PsSyncBo.sync. All four
 * values are hardcoded rather than parsed from arguments.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.bo.PsSyncBo
import cn.com.talrevex.nezha.compute.biz.params.PsSycnParams

object ExaPsModelSyncApp {

  def main(args: Array[String]): Unit = {

    val params = PsSycnParams(
      psModelId = "adx_fm_ctr_v006_0422",
      version = "FMADXCTRMV006OLApp2020_04_27_16_00",
      path = "spark/localmodel",
      syncType = 0
    )

    PsSyncBo.sync(params.psModelId, params.version, params.path, params.syncType)

  }

}
