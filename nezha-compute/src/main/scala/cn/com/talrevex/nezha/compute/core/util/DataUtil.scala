package cn.com.talrevex.nezha.compute.core.util

import java.math.{BigDecimal, RoundingMode}

/**
  * Rounding and null-safe arithmetic on numbers.
  */
object DataUtil {

  /** Rounds half-up to scale decimals; NaN or infinity throw NumberFormatException. */
  def formatdouble(value: Double, scale: Int): Double =
    BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue()

  /** Rounds half-up to scale decimals; null, NaN and infinity come back unchanged. */
  def formatDouble(value: java.lang.Double, scale: Int): java.lang.Double = {
    if (value == null || value.isNaN || value.isInfinite) value
    else formatdouble(value.doubleValue(), scale)
  }

  /** a / b, or null when an operand is null or b is zero. */
  def division(a: Number, b: Number): java.lang.Double = {
    if (a == null || b == null || b.doubleValue() == 0.0) null
    else a.doubleValue() / b.doubleValue()
  }

  /** a / b rounded half-up to scale decimals, or null when an operand is null or b is zero. */
  def division(a: Number, b: Number, scale: Int): java.lang.Double = formatDouble(division(a, b), scale)

  def double2Long(value: Double): Long = Math.round(value)

  /** A long stored as value * multiples back to a double rounded to scale; null stays null. */
  def long2double(value: java.lang.Long, multiples: Long, scale: Int): java.lang.Double =
    if (value == null) null else formatDouble(value.doubleValue() / multiples, scale)

  /** value * factor rounded to a long; a null value counts as 0. */
  def multiply(value: java.lang.Long, factor: Double): Long =
    if (value == null) 0L else Math.round(value.doubleValue() * factor)
}
