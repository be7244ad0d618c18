package com.alibaba.lindorm.client.core.ipc;

/**
 * There are two fields need to store in single byte.
 * One is flag-bit which indicate whether this response is an exception.
 * The other is length-bit which indicate whether the response length is serialized or not.
 */
public class ResponseFlag
{
  /**
   * cannot be new object
   */
  private ResponseFlag()
  {
    super();
  }

  /**
   * exception bit in flag
   */
  private final static byte ERROR_BIT = 0x01;

  /**
   * length bit in flag
   */
  private final static byte LENGTH_BIT = 0x01 << 1;

  /**
   * judge whether the response is an error
   */
  public static boolean isError(byte flag)
  {
    // Bit 0 marks an error and bit 1 a serialized length; other bits are ignored.
    return (flag & ERROR_BIT) != 0;
  }

  /**
   * judge whether the response length is serialized or not
   */
  public static boolean isLength(byte flag)
  {
    return (flag & LENGTH_BIT) != 0;
  }

  /**
   * get response length set only, not error set
   */
  public static byte getLengthSetOnly()
  {
    // Value 0x02: length set, error clear.
    return LENGTH_BIT;
  }

  /**
   * get response error set and also length set.
   */
  public static byte getErrorAndLengthSet()
  {
    // Value 0x03: both the error bit and the length bit set.
    return (byte) (LENGTH_BIT | ERROR_BIT);
  }
}
