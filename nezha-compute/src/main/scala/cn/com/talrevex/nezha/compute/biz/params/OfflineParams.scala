package cn.com.talrevex.nezha.compute.biz.params

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum

/** Settings of an offline back-conversion FM run on a Hive table (output_table for predictions). */
case class BCVRFMModelParams(partNums: Int,
                             model: ModelKeyEnum,
                             isLocal: Boolean,
                             isSync: Boolean,
                             isRePlay: Boolean,
                             table_name: String,
                             output_table: String = null) {
  def isReplay: Boolean = isRePlay
}

/** Settings of an offline statistics run on a Hive table. */
case class STATModelParams(partNums: Int,
                           model: ModelKeyEnum,
                           isLocal: Boolean,
                           isSync: Boolean,
                           isRePlay: Boolean,
                           table_name: String) {
  def isReplay: Boolean = isRePlay
}

/** Command-line settings of the offline FM runs (scopt fills them). */
case class OuterPSFMModelParams(partNums: Int = 1,
                                table_name: String = "",
                                FeatList: String = "",
                                parti_dt: String = "",
                                output_table: String = "")

/** Command-line settings of the new-advert back-conversion runs (scopt fills them). */
case class OuterPSBCVRFMModelParams(partNums: Int = 1,
                                    table_name: String = "",
                                    advert_set_table: String = "",
                                    FeatList: String = "",
                                    parti_dt: String = "")

/** Command-line settings of the offline dcvr sample runs (scopt fills them). */
case class OffLineDcvrParams(partNum: Int = 1,
                             sql: String = "",
                             taskType: String = "")

/** Command-line settings of a parameter-server model backup (syncType 0) or restore. */
case class PsSycnParams(psModelId: String = null,
                        version: String = null,
                        path: String = null,
                        syncType: Int = 0)
