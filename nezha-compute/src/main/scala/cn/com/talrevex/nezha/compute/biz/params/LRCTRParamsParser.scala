/*
 * Resolves a model key string to a model key, a feature id list and a feature position map. Each
 * of the three methods checks the given id against the same ten key strings, which this object
 * reads once from ModelKeyEnum, and returns the constant for the first match. Any id outside those
 * ten falls back to the LR_CTR_MODEL_TEST choices in all three methods, so an unknown key gets
 * test defaults and no error. The methods share no mutable state and can be called in any order.
 */
package cn.com.talrevex.nezha.compute.biz.params

import cn.com.talrevex.nezha.compute.api.enums.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.constant.{FeatureIdConstant, FeatureMapConstant}

object LRCTRParamsParser {

  /**
   * These vals are set once, when the object is first used, and every comparison below reads them;
   * a new model needs a val here and a branch in each of the three methods, or it silently gets
   * the test defaults.
   */
  val LR_CTR_MODEL_TEST: String = ModelKeyEnum.LR_CTR_MODEL_TEST.getIndex
  val LR_CTR_MODEL_005: String = ModelKeyEnum.LR_CTR_MODEL_005.getIndex
  val LR_CTR_MODEL_009: String = ModelKeyEnum.LR_CTR_MODEL_009.getIndex
  val LR_CTR_MODEL_011: String = ModelKeyEnum.LR_CTR_MODEL_011.getIndex
  val LR_CVR_MODEL_002: String = ModelKeyEnum.LR_CVR_MODEL_002.getIndex
  val FM_CVR_MODEL_001: String = ModelKeyEnum.FM_CVR_MODEL_001.getIndex

  val LR_CTR_MODEL_v003: String = ModelKeyEnum.LR_CTR_MODEL_v003.getIndex
  val LR_CVR_MODEL_v003: String = ModelKeyEnum.LR_CVR_MODEL_v003.getIndex
  val FM_CTR_MODEL_v001: String = ModelKeyEnum.FM_CTR_MODEL_v001.getIndex
  val FM_CVR_MODEL_v003: String = ModelKeyEnum.FM_CVR_MODEL_v003.getIndex

  /**
   * A known id comes back as the same index string, so this mainly normalizes the key: an unknown
   * id such as "x" is returned as the LR_CTR_MODEL_TEST index.
   */
  def getModelKey(id: String): String = {

    val ret = if (LR_CTR_MODEL_TEST == id) {
      ModelKeyEnum.LR_CTR_MODEL_TEST.getIndex
    } else if (LR_CTR_MODEL_005 == id) {
      ModelKeyEnum.LR_CTR_MODEL_005.getIndex
    } else if (LR_CTR_MODEL_009 == id) {
      ModelKeyEnum.LR_CTR_MODEL_009.getIndex
    } else if (LR_CTR_MODEL_011 == id) {
      ModelKeyEnum.LR_CTR_MODEL_011.getIndex
    } else if (LR_CVR_MODEL_002 == id) {
      ModelKeyEnum.LR_CVR_MODEL_002.getIndex
    } else if (FM_CVR_MODEL_001 == id) {
      ModelKeyEnum.FM_CVR_MODEL_001.getIndex
    } else if (LR_CTR_MODEL_v003 == id){
      ModelKeyEnum.LR_CTR_MODEL_v003.getIndex
    } else if (LR_CVR_MODEL_v003 == id){
      ModelKeyEnum.LR_CVR_MODEL_v003.getIndex
    } else if (FM_CTR_MODEL_v001 == id){
      ModelKeyEnum.FM_CTR_MODEL_v001.getIndex
    } else if (FM_CVR_MODEL_v003 == id){
      ModelKeyEnum.FM_CVR_MODEL_v003.getIndex
    } else {
      ModelKeyEnum.LR_CTR_MODEL_TEST.getIndex
    }

    ret
  }

  /**
   * Several models share one list: LR_CTR_MODEL_005 and LR_CTR_MODEL_009 both get FEATURE_IDX_005,
   * and both v003 CVR keys, LR and FM, get FEATURE_IDX_V20170711_2.
   */
  def getFeatureIdxList(id: String): List[String] = {

    val ret = if (LR_CTR_MODEL_TEST == id) {
      FeatureIdConstant.FEATURE_IDX_001
    } else if (LR_CTR_MODEL_005 == id) {
      FeatureIdConstant.FEATURE_IDX_005
    } else if (LR_CTR_MODEL_009 == id) {
      FeatureIdConstant.FEATURE_IDX_005
    } else if (LR_CTR_MODEL_011 == id) {
      FeatureIdConstant.FEATURE_IDX_009
    } else if (LR_CVR_MODEL_002 == id) {
      FeatureIdConstant.FEATURE_IDX_010
    } else if (FM_CVR_MODEL_001 == id) {
      FeatureIdConstant.FEATURE_IDX_010
    } else if (LR_CTR_MODEL_v003 == id) {
      FeatureIdConstant.FEATURE_IDX_V20170711_1
    } else if (LR_CVR_MODEL_v003 == id) {
      FeatureIdConstant.FEATURE_IDX_V20170711_2
    } else if (FM_CTR_MODEL_v001 == id) {
      FeatureIdConstant.FEATURE_IDX_V20170711_1
    } else if (FM_CVR_MODEL_v003 == id){
      FeatureIdConstant.FEATURE_IDX_V20170711_2
    } else {
      FeatureIdConstant.FEATURE_IDX_001
    }

    ret
  }

  /**
   * The branches test the ids in the same order as getFeatureIdxList, so each key's position map
   * is picked next to its feature list; LR_CTR_MODEL_011 and both CTR v003/v001 keys share
   * FEATURE_LDX_LOC_MAP_003.
   */
  def getFeatureIdxMap(id: String): Map[String, Int] = {

    val ret = if (LR_CTR_MODEL_TEST == id) {
      FeatureMapConstant.FEATURE_LDX_LOC_MAP_001
    } else if (LR_CTR_MODEL_005 == id) {
      FeatureMapConstant.FEATURE_LDX_LOC_MAP_002
    } else if (LR_CTR_MODEL_009 == id) {
      FeatureMapConstant.FEATURE_LDX_LOC_MAP_002
    } else if (LR_CTR_MODEL_011 == id) {
      FeatureMapConstant.FEATURE_LDX_LOC_MAP_003
    } else if (LR_CVR_MODEL_002 == id) {
      FeatureMapConstant.FEATURE_LDX_LOC_MAP_004
    } else if (FM_CVR_MODEL_001 == id) {
      FeatureMapConstant.FEATURE_LDX_LOC_MAP_004
    } else if (LR_CTR_MODEL_v003 == id) {
      FeatureMapConstant.FEATURE_LDX_LOC_MAP_003
    } else if (LR_CVR_MODEL_v003 == id) {
      FeatureMapConstant.FEATURE_LDX_LOC_MAP_004
    } else if (FM_CTR_MODEL_v001 == id) {
      FeatureMapConstant.FEATURE_LDX_LOC_MAP_003
    } else if (FM_CVR_MODEL_v003 == id){
      FeatureMapConstant.FEATURE_LDX_LOC_MAP_004
    }  else {
      FeatureMapConstant.FEATURE_LDX_LOC_MAP_001
    }

    ret
  }

}
