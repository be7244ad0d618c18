package cn.com.talrevex.nezha.compute.biz.params

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.stat.StatTaskTypeEnum

/** Settings of an advert statistics run; sql is the Hive query prefix of the offline statistics. */
case class StatParams(modelId: String = null,
                      isLocal: Boolean = false,
                      partSize: Int = 1000,
                      delay: Int = 3,
                      stepSize: Int = 1,
                      sampleRatio: Double = 1.0,
                      isSync: Boolean = false,
                      adType: AdvertTypeEnum = null,
                      groupNums: Int = 1,
                      workerNums: Int = 1,
                      posMin: Int = 0,
                      taskType: StatTaskTypeEnum = null,
                      startTime: String = null,
                      sql: String = null)

/** Settings of the explore app x advert statistics (key0..key2: Redis keys of the three buffers). */
case class EXPSTATParams(key0: String,
                         key1: String,
                         key2: String,
                         isLocal: Boolean,
                         delay: Int,
                         partNums: Int,
                         stepSize: Int)

/** Settings of the advert x slot match statistics. */
case class AdertSlotMatchParams(name: String,
                                isLocal: Boolean,
                                partNums: Int,
                                partSize: Int,
                                delay: Int,
                                stepSize: Int,
                                sampleRatio: Double,
                                isSync: Boolean,
                                taskType: cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum,
                                orderTimeRatio: Double = 1.0)
