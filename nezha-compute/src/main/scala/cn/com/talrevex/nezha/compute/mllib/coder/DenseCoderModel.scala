/*
 * Holds a model id and, for each field, a map from sparse hash codes to sequential dense codes.
 */
package cn.com.talrevex.nezha.compute.mllib.coder

class DenseCoderModel {

  var modelId:String = _

  /**
    *        编码 (稀疏 -> 稠密)
    *        field    :    ( hashcode -> code )
    *        1        :    ( 11 -> 1  , 12 -> 2  , 13 -> 3 ....)
    *        2        :    ( 21 -> 1  , 22 -> 2  , 23 -> 3 ....)
    *                ....
    */
  var dense2sparce: Map[String,Map[Int,Int]]= Map()

}
