/*
 * Holds, per field, statistics kept from earlier data: each hash code's last-seen timestamp and
 * its frequency. These values are not used in encoding.
 */
package cn.com.talrevex.nezha.compute.mllib.coder

class SparceCoderModel {

  var modelId:String = _

  /**
    * 之前的统计数据，不参与编码
    * field    :    ( hashcode -> 时间戳 )
    * 1        :    ( 11 -> 20180909  , 12 -> 20180909 ....)
    * 2        :    ( 21 -> 20180909  , 22 -> 20180909 ....)
    * ....
    */
  var sparceLastTime:Map[String,Map[Int,Int]] = Map()

  /**
    * 之前的统计数据，不参与编码
    * field    :    ( hashcode -> 频次 )
    * 1        :    ( 11 -> 100  , 12 -> 20 ....)
    * 2        :    ( 21 -> 10000  , 22 -> 203 ....)
    * ....
    */
  var sparceCount:Map[String,Map[Int,Int]] = Map()


}
