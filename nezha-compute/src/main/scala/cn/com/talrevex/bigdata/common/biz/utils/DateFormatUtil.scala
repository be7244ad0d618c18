package cn.com.talrevex.bigdata.common.biz.utils

import java.text.SimpleDateFormat
import java.util.Date

/** Formats dates with a SimpleDateFormat pattern. */
object DateFormatUtil {
  def format(pattern: String, date: Date): String = new SimpleDateFormat(pattern).format(date)
}
