package cn.com.talrevex.nezha.compute.biz.params

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum

/**
  * Settings of a feature-coder run; dataSql is the sample query of the offline coder.
  */
case class PSCoderParams(modelId: CoderFeatureKeyEnum,
                         isLocal: Boolean,
                         partNums: Int,
                         partSize: Int,
                         delay: Int,
                         stepSize: Int,
                         sampleRatio: Double,
                         isSync: Boolean,
                         taskType: AdvertTypeEnum,
                         orderTimeRatio: Double = 1.0,
                         dataSql: String = null,
                         threshFold: Double = 1.0)
