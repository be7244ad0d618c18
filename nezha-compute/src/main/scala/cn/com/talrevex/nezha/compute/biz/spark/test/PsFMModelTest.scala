package cn.com.talrevex.nezha.compute.biz.spark.test

import cn.com.talrevex.nezha.compute.biz.params.PSModelParams

/**
  * Local FM training run over a day of order windows: the run of PSFFMModelTest, which trains
  * the FM through SparseFMWithFTRLApp.runOnMsg.
  */
object PsFMModelTest {

  def run(params: PSModelParams): Unit = PSFFMModelTest.run(params)
}
