/*
 * Entry point for an offline FM training job with two sets of settings. One set is fixed in code
 * for the BCVR model key; the other is read from command-line options through a scopt parser that
 * starts from OuterPSFMModelParamsV2 defaults. When parsing succeeds, both sets are passed to
 * PsModelBasedOnHive.run3; when it fails, the process exits with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParamsV2, PSFMModelParams}

object FMBCVRMV010NORMALINITIALIZEBYSTREAMBASEFLApp {

  def main(args: Array[String]): Unit = {
    // The model key also sets isDisplayAds through getIsDisplay, so switching the key can change
    // that flag as well.
    val model=ModelKeyEnum.FTRL_FM_BCVR_FULL_BASE2_v010
    // These values are never read from args; changing them needs a rebuild, unlike the outer
    // options parsed below.
    val params = PSFMModelParams(
      //模型key
      model = model,
      //是否本地调试模式
      isLocal = false,
      //从kafka的哪个topic获取流数据
      topic = "ocpcadvert_orderlist",
      //特征index分区数
      partNums = 16,
      //延迟几小时开始抽样上一个小时样本
      delay = 8,
      //从kafka获取流数据或者抽取hive样本，起始时间字符串，YYYY-MM-dd HH:mm:ss
      startTime = "2021-01-22 00:00:00",
      //获取batch数据的时间长度（小时）
      stepSize = 2,
      //是否是回放kafka数据，还是实时获取kafka数据
      isRePlay = false,
      //是否等待batch结束
      isSync = true,
      //取样比例
      sampleRatio = 1.0,
      //是否动态确认partNums
      dynamicPartNums = true,
      //是否是展示广告
      isDisplayAds = model.getIsDisplay,
      //负样本采样率
      negativeSampleRatio = 1.0,
      //fm分片大小
      partSize = 200 * 1024, //200k
      isBcvr = true)
    // These defaults are both the starting config for parsing and the values shown in each
    // option's help text.
    val defaultParams=OuterPSFMModelParamsV2()
    val parser = new
        scopt.OptionParser[OuterPSFMModelParamsV2]("OuterPSFMModelParamsV2") {
      head("OuterPSFMModelParamsV2: an app for backing up or overwriting fm ps model ")
      // Each action copies the immutable config with one field replaced, so any option left out
      // keeps its default.
      opt[Int]("partNums") text (s"partNums， default: ${defaultParams.partNums}") action { (x, c) => c.copy(partNums = x) }
      opt[Int]("deltaMinuteToPlus") text (s"deltaMinuteToPlus， default: ${defaultParams.deltaMinuteToPlus}") action { (x, c) => c.copy(deltaMinuteToPlus = x) }
      opt[String]("trainTableName") text (s"trainTableName， default: ${defaultParams.trainTableName}") action { (x, c) => c.copy(trainTableName = x) }
      opt[String]("testTableName") text (s"testTableName， default: ${defaultParams.testTableName}") action { (x, c) => c.copy(testTableName = x) }
      opt[String]("output_table") text (s"testTableName， default: ${defaultParams.testTableName}") action { (x, c) => c.copy(output_table = x) }
      opt[String]("partiDt") text (s"partiDt， default: ${defaultParams.partiDt}") action { (x, c) => c.copy(partiDt = x) }
      opt[Int]("batchSize") text (s"batchSize， default: ${defaultParams.batchSize}") action { (x, c) => c.copy(batchSize = x) }
      opt[Int]("dateAmount") text (s"dateAmount， default: ${defaultParams.dateAmount}") action { (x, c) => c.copy(dateAmount = x) }
      opt[Boolean]("randomInitialize") text (s"randomInitialize， default: ${defaultParams.randomInitialize}") action { (x, c) => c.copy(randomInitialize = x) }
      opt[String]("InitialModelPsIndex") text (s"InitialModelPsIndex， default: ${defaultParams.InitialModelPsIndex}") action { (x, c) => c.copy(InitialModelPsIndex = x) }
    }
    // parse gives None when an option is unknown or its value cannot be converted to the declared
    // type.
    parser.parse(args, defaultParams).map {
      outerParams =>
        PsModelBasedOnHive.run3(outerParams,params)

    }.getOrElse {
      System.exit(1)
    }
  }
}
