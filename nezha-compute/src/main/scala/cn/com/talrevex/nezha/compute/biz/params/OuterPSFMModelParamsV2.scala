/*
 * Immutable record of defaulted settings; as a case class it gets structural equality and copy, so
 * a caller can override a few fields and keep the defaults for the rest.
 */
package cn.com.talrevex.nezha.compute.biz.params

case class OuterPSFMModelParamsV2(// model parameters
                                  partNums:Int=16,
                                  deltaMinuteToPlus:Int=10,
                                  trainTableName:String="",
                                  testTableName:String="",
                                  output_table:String="",
                                  partiDt:String="",
                                  batchSize:Int=1024,
                                  dateAmount:Int=5,
                                  randomInitialize:Boolean=true,
                                  InitialModelPsIndex:String=""
                                 )
