package cn.com.talrevex.nezha.compute.common

/**
  * Names of the settings types of the training mains.
  */
object BaseModelTrain {
  type PartNums = Int
  type SampleRatio = Double
}
