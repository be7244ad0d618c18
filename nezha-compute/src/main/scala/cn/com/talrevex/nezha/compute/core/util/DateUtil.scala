package cn.com.talrevex.nezha.compute.core.util

import java.text.SimpleDateFormat
import java.util.{Calendar, Date}

import cn.com.talrevex.nezha.compute.core.enums.DateStyle

/**
  * Time strings in the DateStyle patterns. The clock is the system clock unless the system property
  * `nezha.compute.clock` holds a fixed time "yyyy-MM-dd HH:mm:ss" (used to replay a window).
  */
object DateUtil {

  private def now(): Date = {
    val fixed = System.getProperty("nezha.compute.clock")
    if (fixed == null || fixed.isEmpty) new Date() else getDate(fixed, DateStyle.YYYY_MM_DD_HH_MM_SS)
  }

  def getCurrentTime(): String = getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS)

  def getCurrentTime(dateStyle: DateStyle): String = getDateTime(now(), dateStyle)

  /** Parses a time string; null when it is null or does not fit the pattern. */
  def getDate(time: String, dateStyle: DateStyle): Date = {
    if (time == null) return null
    try {
      new SimpleDateFormat(dateStyle.getValue).parse(time)
    } catch {
      case _: java.text.ParseException => null
    }
  }

  def getDate(date: Date, dateStyle: DateStyle): String = getDateTime(date, dateStyle)

  def getDateTime(date: Date, dateStyle: DateStyle): String =
    if (date == null) null else new SimpleDateFormat(dateStyle.getValue).format(date)

  private def add(date: Date, field: Int, amount: Int): Date = {
    val c = Calendar.getInstance()
    c.setTime(date)
    c.add(field, amount)
    c.getTime
  }

  def addDay(date: Date, days: Int): Date = add(date, Calendar.DAY_OF_MONTH, days)

  def addMinute(date: Date, minutes: Int): Date = add(date, Calendar.MINUTE, minutes)

  def addSecond(date: Date, seconds: Int): Date = add(date, Calendar.SECOND, seconds)

  def getMinute(date: Date): Int = {
    val c = Calendar.getInstance()
    c.setTime(date)
    c.get(Calendar.MINUTE)
  }

  /** Whole minutes from time2 to time1 (time1 - time2), both in the given pattern. */
  def getDiffMinutes(time1: String, time2: String, dateStyle: DateStyle): Int = {
    val d1 = getDate(time1, dateStyle)
    val d2 = getDate(time2, dateStyle)
    ((d1.getTime - d2.getTime) / 60000L).toInt
  }
}
