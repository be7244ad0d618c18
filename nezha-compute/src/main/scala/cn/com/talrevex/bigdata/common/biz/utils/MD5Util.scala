/*
 * Hashes a string's UTF-8 bytes with MD5, giving the digest as 32 lower-case hex characters.
 */
package cn.com.talrevex.bigdata.common.biz.utils

import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/** MD5 digests as lower-case hex. */
object MD5Util {
  def computeMD5(s: String): String =
    MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)).map("%02x".format(_)).mkString
}
