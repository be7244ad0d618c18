package cn.com.talrevex.nezha.compute.mllib.fm.ftrl

import cn.com.talrevex.nezha.compute.core.model.local.LocalModel
import cn.com.talrevex.nezha.compute.core.vo.Feature

/**
  * Pull templates of an FM-FTRL model.
  */
object SparseFMWithFTRL extends Serializable {

  /** The template of the whole model: every id 0 .. dim-1 in w and in every factor. */
  def searchModel(dim: Int, factorNum: Int): LocalModel = {
    val all = new Feature(dim, (0 until dim).toArray, Array.fill(dim)(1.0), null)
    FMFTRL.searchLocalModel(Array(all), dim, factorNum)
  }
}
