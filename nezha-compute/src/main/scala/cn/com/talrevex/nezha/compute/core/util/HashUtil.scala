package cn.com.talrevex.nezha.compute.core.util

import scala.util.hashing.MurmurHash3

/**
  * Spreads keys over a fixed number of buckets.
  */
object HashUtil {

  /** Bucket 0 .. buckets-1 of the key for the given seed. */
  def hash(key: String, buckets: Int, seed: Int): Int = {
    val h = MurmurHash3.stringHash(key, seed)
    ((h % buckets) + buckets) % buckets
  }

  def hash(key: java.lang.Long, buckets: Int, seed: Int): Int = hash(String.valueOf(key), buckets, seed)
}
