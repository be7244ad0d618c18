/*
 * Runs the FTRL_FM_DP_MODEL_v005 job. Fixed settings go into PSFMModelParams, and four optional
 * command-line flags are parsed by scopt into a copy of the default OuterPSFMModelParams. Both
 * sets are then passed together to PsModelBasedOnHive.run_material2. When parsing fails, the
 * process exits with status 1 and no job call is made.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMDPMV005FLApp  {

   def main(args:Array[String]):Unit = {
     val model = ModelKeyEnum.FTRL_FM_DP_MODEL_v005
     val isLocal = false
     val topic = "ocpcadvert_orderlist"
     val partNums = 16
     val delay = 8
     val startTime = "2020-07-28 00:00:00"
     val stepSize = 1 //步长
     val isRePlay = false
     val isSync = true
     val sampleRatio = 1.0 //正样本采样比例
     val dynamicPartNums = true //对应rdd的partitionNum是否动态变化
     // Read from the model key instead of being set by hand.
     val isDisplayAds = model.getIsDisplay
     val negativeSampleRatio = 1.0 //负采样比例
     val partSize = 100000 // 每个rdd里面含有的最大offset数
     val isBcvr = false

     // Every field is fixed in code and passed by position, so reordering the values would assign
     // them to the wrong constructor parameters.
     val params = PSFMModelParams(model, isLocal, topic, partNums, delay
       , startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums
       , isDisplayAds, negativeSampleRatio, partSize, isBcvr)

     val defaultParams = OuterPSFMModelParams()
     // Each flag's action copies the config with one field replaced, so fields whose flags are not
     // given keep their defaults.
     val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
       head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
       opt[Int]("partNums")
         .text(s"partNums， default: ${defaultParams.partNums}")
         .action((x, c) => c.copy(partNums = x))
       opt[String]("table_name")
         .text(s"table_name， default: ${defaultParams.table_name}")
         .action((x, c) => c.copy(table_name = x))
       opt[String]("FeatList")
         .text(s"FeatList， default: ${defaultParams.FeatList}")
         .action((x, c) => c.copy(FeatList = x))
       opt[String]("parti_dt")
         .text(s"parti_dt， default: ${defaultParams.parti_dt}")
         .action((x, c) => c.copy(parti_dt = x))
     }
     // A None from parse, caused by an unknown flag or a bad value such as a non-integer partNums,
     // ends in System.exit(1).
     parser.parse(args, defaultParams).map { outerparams =>
       PsModelBasedOnHive.run_material2(outerparams, params)
     }.getOrElse(System.exit(1))

   }

}
