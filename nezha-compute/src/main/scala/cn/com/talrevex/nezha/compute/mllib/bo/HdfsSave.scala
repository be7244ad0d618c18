/*
 * Writes model evaluation metrics to HDFS as one text line under a directory built from the
 * configured "hdfs.aucSync.prefix". sendAucSyncMsg formats auc, rmse, logloss and rig from a Loss
 * and derives the subdirectory from the model id. sendAucSyncMsgTest writes a caller-supplied
 * string to the fixed "test1/" subdirectory. Both catch and log any exception instead of
 * propagating it.
 */
package cn.com.talrevex.nezha.compute.mllib.bo

import cn.com.talrevex.nezha.compute.milib.ModelCache.HdfsSaveBo
import cn.com.talrevex.nezha.compute.mllib.evaluate.Loss
import org.apache.log4j.{Level, Logger}

/**
  *
  * auc结果写入 hdfs
  *
  */

object HdfsSave {

  // Runs once, when the object is first used, and raises the threshold of every "org" logger to
  // ERROR.
  Logger.getLogger("org").setLevel(Level.ERROR)
  val logger = Logger.getLogger(this.getClass)

  def sendAucSyncMsg(aucAndLoss:Loss,modelId:String): Unit ={
    try {
      var pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.aucSync.prefix")
      //todo 模型跟表映射
      val model = "mid_ftrl_"+modelId.split("_v")(0)+"_v"+modelId.split("_v")(1).split("_")(0)
      // For example, modelId "ctr_v2_a" gives model "mid_ftrl_ctr_v2", so the path is prefix +
      // "mid_ftrl_ctr_v2/". An id without "_v" throws, and the catch below handles it.
      val path = pathProfix+model+"/"
      logger.info("HdfsSaveBo.sendModelSyncMsg : save auc file at path"+path)
      //拼接,auc,rmse,logloss,rig
      val aucLoss = s"auc=${aucAndLoss.auc},rmse=${aucAndLoss.rmse},logloss=${aucAndLoss.logloss},rig=${aucAndLoss.rig}"
      HdfsSaveBo.hdfsSaveFile(aucLoss,path)
    } catch {
      // The failure is only logged, and the method returns normally, so callers get no signal that
      // the write failed.
      case e: Exception =>
        logger.error(e)
        logger.info("HdfsSaveBo.sendModelSyncMsg : auc sync error, try again")
    }
  }

  // 用测试的路径
  def sendAucSyncMsgTest(aucAndLoss:String): Unit ={
    try {
      val path = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.aucSync.prefix") + "test1/"
      logger.info("HdfsSaveBo.sendModelSyncMsg : save auc file at path"+path)
      val aucLoss = aucAndLoss
      HdfsSaveBo.hdfsSaveFile(aucLoss,path)
    } catch {
      case e: Exception =>
        logger.error(e)
        logger.info("HdfsSaveBo.sendModelSyncMsg : auc sync error, try again")
    }
  }

}
