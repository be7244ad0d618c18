package cn.com.talrevex.nezha.compute.biz.constant.feature

import cn.com.talrevex.nezha.alg.feature.`type`.FeatureBaseType

/**
  * The features each back-conversion (bcvr) model codes: setting "bcvr.features.<model id>", read
  * as in FeatureListConstant. Unknown models give null.
  */
object FeatureBcvrListConstant {

  def getFeatureInfo(psModelId: String): java.util.List[FeatureBaseType] = FeatureListConstant.lookup("bcvr.features.", psModelId)
}
