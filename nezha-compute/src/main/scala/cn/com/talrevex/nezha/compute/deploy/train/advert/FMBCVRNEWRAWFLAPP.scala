/*
 * Builds a fixed set of parameter-server settings for the FTRL_FM_ADVERT_NEW_ID_v005 model in
 * code. It then reads Hive-related options from the command line into OuterPSBCVRFMModelParams and
 * passes both objects to PsModelBasedOnHive.run_advert_new_2. Only the outer parameters can change
 * at launch; every value in PSFMModelParams needs a code change. A bad command line ends the
 * process with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.advert

import cn.com.talrevex.nezha.compute.biz.enums.model._
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSBCVRFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMBCVRNEWRAWFLAPP {
  def main(args: Array[String]): Unit = {

    // The model key also decides isDisplayAds below through getIsDisplay.
    val model = ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v005

    val isLocal = false

    // ps的额外配置
    val topic = "ocpcadvert_orderlist"
    // This server count goes into PSFMModelParams. The --partNums option sets a separate field on
    // the outer params, and nothing here links the two.
    val partNums = 16 // ps的server数量
    val delay = 8 // 延迟更新
    val startTime = "2020-11-19 00:00:00" // 流式数据的开始时间
    val stepSize = 1

    val isRePlay = false
    val isSync = true

    // 训练数据采样比例
    val sampleRatio = 1.0
    // 根据 cache 数据数量，动态调整 ps 个数
    val dynamicPartNums = true

    // fm模型配置
    val isDisplayAds = model.getIsDisplay

    val negativeSampleRatio = 1.0

    val partSize = 100000
    val isBcvr = false

    // The arguments are positional, so their order must follow the PSFMModelParams constructor.
    // For example, partSize 100000 and isBcvr false fill its last two slots.
    val params =
      PSFMModelParams(
        model,
        isLocal,
        topic,
        partNums,
        delay,
        startTime,
        stepSize,
        isRePlay,
        isSync,
        sampleRatio,
        dynamicPartNums,
        isDisplayAds,
        negativeSampleRatio, partSize, isBcvr)
    val defaultParams = OuterPSBCVRFMModelParams()
    // Each action returns a copy of the accumulated config with one field replaced. Options left
    // out of args keep their defaultParams values.
    val parser = new OptionParser[OuterPSBCVRFMModelParams]("OuterPSBCVRFMModelParams") {
      head("OuterPSBCVRFMModelParams: an app for backing up or overwriting fm ps model ")

      opt[Int]("partNums")
        .text(s"partNums， default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))

      opt[String]("table_name")
        .text(s"table_name， default: ${defaultParams.table_name}")
        .action((x, c) => c.copy(table_name = x))

      opt[String]("advert_set_table")
        .text(s"advert_set_table， default: ${defaultParams.advert_set_table}")
        .action((x, c) => c.copy(advert_set_table = x))

      opt[String]("FeatList")
        .text(s"FeatList， default: ${defaultParams.FeatList}")
        .action((x, c) => c.copy(FeatList = x))

      opt[String]("parti_dt")
        .text(s"parti_dt， default: ${defaultParams.parti_dt}")
        .action((x, c) => c.copy(parti_dt = x))

    }

    // The run happens only when parse returns Some, which requires every given option to be known
    // and well-typed.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_advert_new_2(outerparams, params)
    } getOrElse {
      // The non-zero exit lets the launching job see that its arguments were rejected.
      System.exit(1)
    }

  }

}
