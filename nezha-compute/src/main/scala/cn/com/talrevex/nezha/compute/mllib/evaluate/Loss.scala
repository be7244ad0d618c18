package cn.com.talrevex.nezha.compute.mllib.evaluate

/**
  * Metrics of a set of predictions: auc, root mean squared error, log loss and relative information
  * gain (1 - logloss / entropy of the mean label).
  */
class Loss(val auc: Double, val rmse: Double, val logloss: Double, val rig: Double) extends Serializable {
  override def toString: String = s"auc=$auc,rmse=$rmse,logloss=$logloss,rig=$rig"
}
