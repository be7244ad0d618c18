/*
 * Starts the merged material FM training run. Fixed settings for the model key go into
 * PSFMModelParams, while scopt fills OuterPSFMModelParams from the command line. Both objects are
 * then handed to PsModelBasedOnHive.run_materialMerged001, and a failed parse ends the process
 * with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMMATERIALMVMerged01FLApp {
  def main(args: Array[String]): Unit = {
    val model: ModelKeyEnum =ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_MERGED_v001

    val isLocal=false
    val topic="ocpcadvert_orderlist"
    val partNums=16
    val delay=8
    val startTime="2020-10-09 00:00:00"
    val stepSize=1
    val isRePlay=false
    val isSync=true
    val sampleRatio=1.0
    val dynamicPartNums=true
    val isDisplayAds=model.getIsDisplay
    val negativeSampleRatio=1.0
    val partSize=100000
    val isBcvr=false

    // Arguments are positional, so their order must match the PSFMModelParams fields; swapping two
    // Booleans or Doubles would still compile.
    val params=PSFMModelParams(model,isLocal,topic,partNums,delay,startTime,stepSize,isRePlay,isSync,sampleRatio,dynamicPartNums,isDisplayAds,negativeSampleRatio,partSize,isBcvr)

    val defaultParams=OuterPSFMModelParams()

    // Each action returns a copy of the config with one field replaced, so options left off keep
    // the values from OuterPSFMModelParams().
    val parser=new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams"){
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")

      // This sets only OuterPSFMModelParams.partNums; the fixed value of 16 in params is passed to
      // the run alongside it.
      opt[Int]("partNums").text(s"partNums， default: ${defaultParams.partNums}")
        .action((x,c)=>c.copy(partNums = x))

      opt[String]("table_name").text(s"table_name， default: ${defaultParams.table_name}")
        .action((x,c)=>c.copy(table_name = x))
      opt[String]("FeatList").text(s"FeatList， default: ${defaultParams.FeatList}")
        .action((x,c)=>c.copy(FeatList = x))
      opt[String]("parti_dt").text(s"parti_dt， default: ${defaultParams.parti_dt}")
        .action((x,c)=>c.copy(parti_dt = x))

    }

    // parse gives None on an unknown option or an unconvertible value such as --partNums abc, and
    // the process then exits with 1.
    parser.parse(args,defaultParams).map{
      outerparams => PsModelBasedOnHive.run_materialMerged001(outerparams,params)
    }.getOrElse{
      System.exit(1)
    }
  }
}
