/*
 * Prints the current date, then builds a date string from DateUtil.addDay with -7 and prints a SQL
 * query that uses it. The query is only printed and is never run.
 */
package cn.com.talrevex.nezha.compute.deploy.train.bcvr.predict

import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil

object BrookTest {

  def main(args: Array[String]): Unit = {

    println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD))
    // The current time is formatted as YYYY_MM_DD, parsed back into a date, shifted by -7 through
    // addDay and formatted again, so dt holds only the date part.
    val dt = DateUtil.getDateTime(DateUtil.addDay(DateUtil.getDate(DateUtil.getCurrentTime(), DateStyle.YYYY_MM_DD), -7), DateStyle.YYYY_MM_DD)
    // The query keeps an app_id only if convert_cnt > 50 and conv > 0.05. For example, 60 rows
    // with is_target_convert > 0 over 1000 summed clicks give 0.06, which passes both tests.
    println(
      s"SELECT app_id " +
        s"FROM " +
        s"( " +
        s"  SELECT " +
        s"    app_id, " +
        s"    SUM(IF(is_target_convert > 0, 1, 0)) / SUM(click_cnt) AS conv, " +
        s"    SUM(IF(is_target_convert > 0, 1, 0)) AS convert_cnt, " +
        s"    SUM(charge_fees) AS total_fees " +
        s"FROM " +
        s"  advert.dws_advert_order_wide_del_di " +
        s"WHERE dt >= '$dt' " +
        s"  AND charge_cnt > 0 " +
        s"  AND charge_type = 1 " +
        s"GROUP BY app_id " +
        s") t " +
        s"WHERE convert_cnt > 50 " +
        s"  AND conv > 0.05")
  }

}
