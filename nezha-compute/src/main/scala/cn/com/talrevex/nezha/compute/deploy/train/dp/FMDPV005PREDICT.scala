/*
 * Runs the same prediction flow for a different fixed model key. The job settings are hard-coded
 * into PSFMModelParams. Table and partition settings are parsed from the command line into
 * OuterPSFMModelParams. Both go to PsModelBasedOnHive.run_material_active_predict. A failed parse
 * ends the process with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMDPV005PREDICT {
  def main(args: Array[String]) {

    // Only this key differs from the sibling launcher; isDisplayAds below follows it through
    // getIsDisplay.
    val model = ModelKeyEnum.FTRL_FM_DP_MODEL_v005
    val isLocal: Boolean = false //是否为本地调试
    val topic: String = "ocpcadvert_orderlist" //使用的样本队列
    val partNums: Int = 1 //每次处理的样本分片数,使用local模式生效
    val delay: Int = 8 //表示从当前时间-delay小时开始消费
    val startTime: String = "2020-07-28 00:00:00" //指定开始消费的时间，delay失效,当isRePlay为true时生效
    val stepSize: Int = 1
    val isRePlay: Boolean = false // 是否是重放数据，默认为false
    val isSync: Boolean = true //是否同步参数
    val sampleRatio: Double = 1.0 //正样本采样比例,默认全量
    val dynamicPartNums: Boolean = true //是否动态调整分片，默认是
    val isDisplayAds: Boolean = model.getIsDisplay //是否为展示广告
    val negativeSampleRatio: Double = 1.0 //负样本采样比例，默认全量
    val partSize: Int = 10000
    val isBcvr: Boolean = false //是否bcvr

    // Nothing in this object comes from args, so sampling ratios, delay and partSize stay fixed
    // per build.
    val params = PSFMModelParams(
      model = model,
      isLocal = isLocal,
      topic = topic,
      partNums = partNums,
      delay = delay,
      startTime = startTime,
      stepSize = stepSize,
      isRePlay = isRePlay,
      isSync = isSync,
      sampleRatio = sampleRatio,
      dynamicPartNums = dynamicPartNums,
      isDisplayAds = isDisplayAds,
      negativeSampleRatio = negativeSampleRatio,
      partSize = partSize,
      isBCVR = isBcvr
    )

    // This default instance seeds the parse, and its fields also fill the help text of every
    // option.
    val defaultParams = OuterPSFMModelParams()
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      // This sets the outer partNums only; the partNums of 1 held in params is not affected.
      opt[Int]("partNums")
        .text(s"partNums， default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))
      // Options left out keep their default, since each action copies only its own field.
      opt[String]("table_name")
        .text(s"table_name， default: ${defaultParams.table_name}")
        .action((x, c) => c.copy(table_name = x))
      opt[String]("FeatList")
        .text(s"FeatList， default: ${defaultParams.FeatList}")
        .action((x, c) => c.copy(FeatList = x))
      opt[String]("parti_dt")
        .text(s"parti_dt， default: ${defaultParams.parti_dt}")
        .action((x, c) => c.copy(parti_dt = x))
      opt[String]("output_table")
        .text(s"output_table， default: ${defaultParams.output_table}")
        .action((x, c) => c.copy(output_table = x))

    }

    // With valid args, parse yields Some and the job runs once. With bad args it yields None, and
    // System.exit(1) stops the JVM.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_material_active_predict(outerparams, params)
    }.getOrElse(System.exit(1))
  }

}
