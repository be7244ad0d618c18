/*
 * Immutable record whose string fields default to empty, while partNums defaults to 1 and
 * batchSize to 1024.
 */
package cn.com.talrevex.nezha.compute.biz.params

case class OuterPSFMModelParamsNew(partNums:Int = 1,
                                   table_name:String="",
                                   FeatList: String = "",
                                   parti_dt: String="",
                                   batchSize:Int=1024)
