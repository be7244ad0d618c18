/*
 * Holds one fixed, ordered list of feature id strings as a named combination.
 */
package cn.com.talrevex.nezha.compute.biz.constant

/**
  * 特征组合常量
  */
object FeatureCollectionConstant {

  val FEATURE_Collection_001 = List(
    "f102001",   //账户zid
    "f113001",
    "f112001"
  )

}
