/*
 * Runs material FM model FTRL_FM_MATERIAL_MODEL_v005 through PsModelBasedOnHive.run_material2.
 * Fixed settings go into PSFMModelParams. The command-line arguments are parsed with scopt into an
 * OuterPSFMModelParams, starting from its defaults. Both objects are handed over only if parsing
 * succeeds; otherwise the process exits with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.params.OuterPSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMMATERIALMV005FLApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v005
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 4
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0

    val dynamicPartNums = true // 是否根据传入数据自适应字段数
    val isDisplayAds = model.getIsDisplay

    val negativeSampleRatio = 0.25
    val partSize = 10000 //特征维度
    val isBcvr = false

    // Built before any argument is read, so nothing on the command line can change these values.
    val params = PSFMModelParams(model = model, isLocal = isLocal, topic = topic,
      partNums = partNums, delay = delay, startTime = startTime, stepSize = stepSize, isRePlay = isRePlay,
      isSync = isSync, sampleRatio = sampleRatio, dynamicPartNums = dynamicPartNums, isDisplayAds = isDisplayAds,
      negativeSampleRatio = negativeSampleRatio, partSize = partSize, isBcvr = isBcvr)

    val defaultParams = OuterPSFMModelParams()
    // Each option's action copies the case class with one field replaced, so options that are not
    // given keep the values from defaultParams.
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      // This sets only the outer partNums: "--partNums 8" gives outerparams.partNums = 8, while
      // params.partNums stays 4.
      opt[Int]("partNums")
        .text(s"partNums\uff0c default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))

      opt[String]("table_name")
        .text(s"table_name\uff0c default: ${defaultParams.table_name}")
        .action((x, c) => c.copy(table_name = x))

    }
    // parse returns None on an unknown option or a bad value, such as "--partNums x", and scopt
    // prints the error before the exit below.
    parser.parse(args, defaultParams).map { outerparams =>

      PsModelBasedOnHive.run_material2(outerparams = outerparams, params = params)

    }.getOrElse {
      // Status 1 marks a bad command line; run_material2 is never called in that case.
      System.exit(1)
    }

  }

}
