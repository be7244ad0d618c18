/*
 * The instance train passes itself to the companion train. That method walks every (field, sparse
 * index) pair of each labeled point's feature, checks whether the field is already in a per-field
 * count map, and returns true.
 */
package cn.com.talrevex.nezha.compute.mllib.coder

import cn.com.talrevex.nezha.compute.core.LabeledSparsePoint
import cn.com.talrevex.nezha.compute.core.model.local.LocalModel

class FeatureOnlineCoderBatch {

  var newDenseCoderModel:LocalModel = _

  def train(data: Array[LabeledSparsePoint]): Boolean = {
    FeatureOnlineCoderBatch.train(this,data)
  }

}

object FeatureOnlineCoderBatch{

  def train(model:FeatureOnlineCoderBatch, data: Array[LabeledSparsePoint]): Boolean = {
    var vIncrementCount:Map[String,Map[Int,Int]] = Map()
    val vIncrementLastTime:Map[String,Map[Int,Int]] = Map()
    data.foreach( labeledPoint =>{


      val feature = labeledPoint.feature
      // The loop treats fields and indices as parallel arrays, so indices must be at least as long
      // as fields.
      for (i <-0 until feature.fields.length){
        val fieldId:String = feature.fields(i)
        val sparceCode:Int = feature.indices(i)

        if( vIncrementCount.contains(fieldId) ){

        }else{

        }

      }

    })


    true

  }
  
}
