/*
 * Converts integers, floats, doubles, decimals and byte arrays into byte sequences whose unsigned
 * lexicographic order follows the values' order, and decodes them back. Fixed-width encoders check
 * the buffer length, write at the caller's offset and return the byte count. The matching decoder
 * must read the same offset with the same SortOrder, since DESC is the ASC form with every byte
 * complemented. Decimals are normalized, sized by getDecimalByteSize, then written as an exponent
 * byte plus base-100 digit bytes; byte arrays are cut into 9-byte groups, each ending in a marker
 * byte. The remaining methods validate decimal precision and scale, fit values to a column's
 * schema, and render values as text for messages.
 */
package com.alibaba.lindorm.client.core.utils;

import com.alibaba.lindorm.client.core.meta.LColumn;
import com.alibaba.lindorm.client.core.types.LDataType;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.schema.DataType;
import com.alibaba.lindorm.client.schema.SortOrder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * DataTypes
 */
public class DataTypeUtils {

    public final static byte TRUE_BYTE           = 1;
    public final static byte FALSE_BYTE          = 0;
    public final static byte[] TRUE_BYTES        = new byte[] {1};
    public final static byte[] FALSE_BYTES       = new byte[] {0};

    /**
     * Caps both the byte count and the character count that valueToString prints before it appends
     * how much was left out.
     */
    public static final int MAX_BYTES_TO_PRINT   = 1024;

    public final static String MAX_LENGTH_ATTR   = "MAX_LENGTH";
    public final static String SCALE_ATTR        = "SCALE";

    /**
     * Evaluates to 0x80, since & binds tighter than ^; it is the whole encoding of decimal zero.
     * It sits above every negative's first byte, whose high bit is clear, and no higher than any
     * positive's first byte, which has that bit set.
     */
    private static final byte ZERO_BYTE         = (byte) (0x00 & 0xFF ^ 0x80);
    /**
     * Value 102, appended after a negative decimal's digits. Negative digit bytes run from 2 to
     * 101, so this byte sorts above all of them, and a negative whose digits are a prefix of a
     * longer negative's sorts after it, as its larger value requires.
     */
    private static final byte NEG_TERMINAL_BYTE =  (byte) 0x66;

    /**
     * Upper bound on an encoded negative decimal. A 38-digit negative with odd scale sizes to 22
     * bytes and is cut to 21 by dropping its terminal byte; with even scale it sizes to 21 and
     * keeps the terminal.
     */
    private static final int MAX_DECIMAL_BYTES  = 21;

    /**
     * Bias added to the base-100 exponent so it lands in the low seven bits of the first byte,
     * leaving the high bit to mark the sign.
     */
    private static final int EXP_BYTE_OFFSET    = 65;

    /**
     * Added to each positive base-100 digit pair 0..99, giving digit bytes 1..100.
     */
    private static final int POS_DIGIT_OFFSET   = 1;

    /**
     * Added to each negative digit pair, which arrives as a remainder between -99 and 0, giving
     * bytes 2..101, where a larger magnitude yields a smaller byte.
     */
    private static final int NEG_DIGIT_OFFSET   = 101;

    /**
     * Equals Long.MAX_VALUE / 1000. decimalFromBytes stops accumulating digits in a long once the
     * partial value reaches it and finishes the job with BigInteger.
     */
    private static final long MAX_LONG_FOR_DESERIALIZE = 9223372036854775L;

    /**
     * With MIN_LONG, bounds the long range: decimalToBytes peels digits by BigInteger division
     * only while the unscaled value lies beyond the bound for its sign, then switches to long
     * arithmetic.
     */
    private static final BigInteger MAX_LONG  = BigInteger.valueOf(Long.MAX_VALUE);

    private static final BigInteger MIN_LONG  = BigInteger.valueOf(Long.MIN_VALUE);

    private static final BigInteger ONE_HUNDRED = BigInteger.valueOf(100L);

    public final static BigDecimal ZERO_DECIMAL = BigDecimal.valueOf(0);

    public final static BigDecimal MIN_DOUBLE_AS_DECIMAL = BigDecimal.valueOf(-Double.MAX_VALUE);

    public final static BigDecimal MAX_DOUBLE_AS_DECIMAL = BigDecimal.valueOf(Double.MAX_VALUE);

    public final static BigDecimal MIN_FLOAT_AS_DECIMAL = BigDecimal.valueOf(-Float.MAX_VALUE);

    public final static BigDecimal MAX_FLOAT_AS_DECIMAL = BigDecimal.valueOf(Float.MAX_VALUE);

    /**
     * Precision range accepted by validatePrecisionAndScale; the upper bound also sets the digit
     * count of DEFAULT_MATH_CONTEXT.
     */
    public final static int DECIMAL_MIN_PRECISION               = 1;

    public final static int DECIMAL_MAX_PRECISION               = 38;

    public final static int DECIMAL_DEFAULT_SCALE               = 0;

    /**
     * Used by normalize. Rounding to at most 38 significant digits caps a positive encoding at 21
     * bytes, and a negative at 22 before truncation.
     */
    public final static MathContext DEFAULT_MATH_CONTEXT  = new MathContext(DECIMAL_MAX_PRECISION,
                                                             RoundingMode.HALF_UP);

    /**
     * Source bytes per group in the encoded-varbinary form; each group takes nine bytes, these
     * eight plus one marker byte.
     */
    private static final short EB_GROUP_LEN = 8;

    /**
     * Marker value 9 means another group follows. A last group's marker instead holds how many of
     * its eight bytes are real (1..8), so an array that continues sorts above one that ends in the
     * same group.
     */
    private static final byte EB_GROUP_SIGNAL = EB_GROUP_LEN + 1;

    /**
     * Invert the bits so that the sort order is reversed
     */
    public static byte invert(byte b) {
        // Example: 0x01 becomes 0xFE and 0x80 becomes 0x7F, so every unsigned byte comparison
        // comes out reversed.
        return (byte) (b ^ 0xFF);
    }

    public static byte[] invert(byte[] src, int srcOffset, int length) {
        byte[] result = new byte[length];
        invert(src, srcOffset, result, 0, length);
        return result;
    }

    /**
     * src and dest may be the same array at the same offset, as the in-place DESC paths below use,
     * because each byte is read before it is written at the same index.
     */
    public static void invert(byte[] src, int srcOffset, byte[] dest, int dstOffset, int length) {
        for (int i = 0; i < length; i++) {
            dest[dstOffset + i] = (byte) (src[srcOffset + i] ^ 0xFF);
        }
    }

    /*
     * Encodes Byte into dst at offset with sort order preserved
     */
    public static int encodeByte(byte v, byte[] out, int offset, SortOrder sortOrder) {
        // Flipping the sign bit maps -128..127 onto 0x00..0xFF in order, e.g. -1 (0xFF) becomes
        // 0x7F and 0 becomes 0x80; DESC then complements that byte.
        checkForSufficientLength(out, offset, 1);
        // Invert sign bit so that negatives sort before positives
        if (sortOrder == SortOrder.ASC) {
            out[offset] = (byte) (v ^ (byte) 0x80);
        } else {
            // Flip sign bit, complement and set back to position
            out[offset] = (byte) ((v ^ (byte) 0x80) ^ (byte) 0xFF);
        }
        return 1;
    }

    /*
     * Decodes Byte v at offset with given sort order
     */
    public static byte decodeByte(byte[] v, int offset, SortOrder sortOrder) {
        checkForSufficientLength(v, offset, 1);
        int ret;
        if (sortOrder == SortOrder.ASC) {
            // XOR with (byte) 0x80 restores the signed value, e.g. stored 0x7F gives 127 ^ -128 =
            // -1.
            ret = v[offset] ^ (byte) 0x80;
        } else {
            // Complement and flip sign bit back to position
            ret = (v[offset] ^ (byte) 0xFF) ^ (byte) 0x80;
        }
        return (byte) ret;
    }

    /*
     * Encodes Unsigned Byte into dst at offset with sort order preserved
     */
    public static int encodeUnsignedByte(byte v, byte[] out, int offset, SortOrder sortOrder) {
        checkForSufficientLength(out, offset, 1);
        if (sortOrder == SortOrder.ASC) {
            // The byte is taken as an unsigned 0..255 value, whose order already matches unsigned
            // byte comparison, so ASC stores it untouched.
            out[offset] = v;
        } else {
            // Complement
            out[offset] = (byte) (v ^ (byte) 0xFF);
        }
        return 1;
    }

    /*
     * Decodes Unsigned Byte v at offset with given sort order
     */
    public static byte decodeUnsignedByte(byte[] v, int offset, SortOrder sortOrder) {
        checkForSufficientLength(v, offset, 1);
        int ret;
        if (sortOrder == SortOrder.ASC) {
            ret = v[offset];
        } else {
            // Complement
            ret = v[offset] ^ (byte) 0xFF;
        }
        return (byte) ret;
    }

    /*
     * Encode input Short to output bytes array with given offset and
     * sort order
     */
    public static int encodeShort(short v, byte[] out, int offset, SortOrder sortOrder) {
        checkForSufficientLength(out, offset, 2);
        if (sortOrder == SortOrder.ASC) {
            // The high byte gets its sign bit flipped and the low byte is kept as is; -1 (0xFFFF)
            // encodes as 0x7F 0xFF and 0 as 0x80 0x00.
            out[offset + 0] = (byte) ((v >> 8) ^ 0x0080);
            out[offset + 1] = (byte) v;
        } else {
            out[offset + 0] = (byte) ((v >> 8) ^ 0x0080 ^ 0xFF);
            out[offset + 1] = (byte) (v ^ 0xFF);
        }
        return 2;
    }

    /*
     * Decode Short v from input bytes at given offset and sort order
     */
    public static short decodeShort(byte[] v, int offset, SortOrder sortOrder) {
        int ret;
        int i;
        if (sortOrder == SortOrder.ASC) {
            // The sign-flipped high byte comes back as a signed int, then the low byte is masked
            // to unsigned and shifted in: for 0x7F 0xFF this gives -1, then (-1 << 8) + 255 = -1.
            ret = v[offset] ^ (byte) 0x80;

            for (i = 1; i < 2; i++) {
                ret = (ret << 8) + (0xff & (int) v[offset + i]);
            }
        } else {
            ret = (v[offset] ^ (byte) 0xFF) ^ (byte) 0x80;

            for (i = 1; i < 2; i++) {
               ret = (ret << 8) + (0xff & (int) (v[offset + i] ^ (byte) 0xFF));
            }
        }
        return (short) ret;
    }

    /*
     * Encodes unsigned short to output byte array at given offset with
     * sort order preserved
     */
    public static int encodeUnsignedShort(short v, byte[] out, int offset, SortOrder sortOrder)
                                                                                               throws IllegalDataException {
        checkForSufficientLength(out, offset, 2);
        // Only 0..32767 is accepted, so the high bit is always clear and the bytes go out
        // big-endian without a sign flip.
        if (v < 0) {
            throw new IllegalDataException(
                "Cannot encode negative value to UNSIGNED_SHORT , value=" + v);
        }
        if (sortOrder == SortOrder.ASC) {
            out[offset + 0] = (byte) (v >> 8);
            out[offset + 1] = (byte) v;
        } else {
            out[offset + 0] = (byte) ((v >> 8) ^ 0xFF);
            out[offset + 1] = (byte) (v ^ 0xFF);
        }
        return 2;
    }

    /*
     * Decode unsigned Short from input bytes at given offset
     *
     * @return short value of unsigned short
     */
    public static short decodeUnsignedShort(byte[] v, int offset, SortOrder sortOrder) {
        // The two loop passes shift this seed byte past bit 15, and the short cast drops it. For
        // 0x01 0x02, ret goes 1, 257, 65794 (0x10102), and the cast leaves 0x0102 = 258.
        int ret = (v[offset]);
        int i;
        if (sortOrder == SortOrder.ASC) {

            for (i = 0; i < 2; i++) {
                ret = (ret << 8) + (0xff & (int) v[offset + i]);
            }
        } else {

            for (i = 0; i < 2; i++) {
               ret = (ret << 8) + (0xff & (int) (v[offset + i] ^ (byte) 0xFF));
            }
        }
        return (short) ret;
    }

    /*
     * Encode int Integer to output bytes array with given offset and
     * sort order
     */
    public static int encodeInt(int v, byte[] out, int offset, SortOrder sortOrder) {
        checkForSufficientLength(out, offset, 4);
        if (sortOrder == SortOrder.ASC) {
            // Big-endian with only the top byte's sign bit flipped, e.g. 1 encodes as 0x80 0x00
            // 0x00 0x01.
            out[offset + 0] = (byte) ((v >> 24) ^ (byte) 0x80);
            out[offset + 1] = (byte) (v >> 16);
            out[offset + 2] = (byte) (v >> 8);
            out[offset + 3] = (byte) v;
        } else {
            out[offset + 0] = (byte) (((v >> 24) ^ (byte) 0x80) ^ (byte) 0xFF);
            out[offset + 1] = (byte) ((v >> 16) ^ (byte) 0xFF);
            out[offset + 2] = (byte) ((v >> 8) ^ (byte) 0xFF);
            out[offset + 3] = (byte) (v ^ (int) 0xFF);
        }
        return 4;
    }

    /*
     * Decode int Integer from input bytes from given offset with given
     * sort order
     */
    public static int decodeInt(byte[] v, int offset, SortOrder sortOrder) {
        checkForSufficientLength(v, offset, 4);
        int ret;
        int i;
        if (sortOrder == SortOrder.ASC) {
            // Same scheme as decodeShort over four bytes: 0x80 0x00 0x00 0x01 yields 0 from the
            // first byte and 1 once the last byte is shifted in.
            ret = v[offset] ^ (byte) 0x80;

            for (i = 1; i < 4; i++) {
                ret = (ret << 8) + (0xff & (int) v[offset + i]);
            }
        } else {

            ret = (v[offset] ^ (byte) 0xFF) ^ (byte) 0x80;

            for (i = 1; i < 4; i++) {
                ret = (ret << 8) + (0xff & (int) (v[offset + i] ^ (byte) 0xFF));
            }
        }

        return ret;
    }

    /*
     * Encodes unsigned int to output byte array at given offset with
     * sort order preserved
     */
    public static int encodeUnsignedInt(int v, byte[] out, int offset, SortOrder sortOrder)
                                                                                           throws IllegalDataException {
        checkForSufficientLength(out, offset, 4);
        // Only non-negative values are accepted, so the four bytes are plain big-endian with no
        // sign handling.
        if (v < 0) {
            throw new IllegalDataException(
                "Cannot encode negative value to UNSIGNED_INTEGER , value=" + v);
        }
        if (sortOrder == SortOrder.ASC) {
            out[offset + 0] = (byte) (v >> 24);
            out[offset + 1] = (byte) (v >> 16);
            out[offset + 2] = (byte) (v >> 8);
            out[offset + 3] = (byte) v;
        } else {
            out[offset + 0] = (byte) ((v >> 24) ^ (byte) 0xFF);
            out[offset + 1] = (byte) ((v >> 16) ^ (byte) 0xFF);
            out[offset + 2] = (byte) ((v >> 8) ^ (byte) 0xFF);
            out[offset + 3] = (byte) (v ^ 0xFF);
        }
        return 4;
    }

    /*
     * Decode Unsigned int Integer from input bytes at given offset and
     * sort order
     *
     * @return int
     */
    public static int decodeUnsignedInt(byte[] v, int offset, SortOrder sortOrder) {
        checkForSufficientLength(v, offset, 4);
        // Four 8-bit shifts push this seed byte entirely out of the 32-bit int, so the result is
        // just the four bytes read big-endian.
        int ret = (v[offset]);
        int i;
        if (sortOrder == SortOrder.ASC) {

            for (i = 0; i < 4; i++) {
                ret = (ret << 8) + (0xff & (int) v[offset + i]);
            }
        } else {

            for (i = 0; i < 4; i++) {
               ret = (ret << 8) + (0xff & (int) (v[offset + i] ^ (byte) 0xFF));
            }
        }

        return ret;
    }

    /*
     * Encodes long to output byte array at given offset with sort order
     * preserved
     */
    public static int encodeLong(long v, byte[] out, int offset, SortOrder sortOrder) {
        checkForSufficientLength(out, offset, 8);
        int i;
        if (sortOrder == SortOrder.ASC) {

            // Fills from the last byte backwards with unsigned shifts. After seven shifts v holds
            // only the top byte, which gets its sign bit flipped, so 0L encodes as 0x80 followed
            // by seven 0x00.
            for (i = offset + 7; i > offset; i--) {
                out[i] = (byte) v;
                v >>>= 8;
            }
            out[offset] = (byte) (v ^ 0x80);
        } else {

            for (i = offset + 7; i > offset; i--) {
                out[i] = (byte) (v ^ 0xFF);
                v >>>= 8;
            }
            out[offset] = (byte) ((v ^ 0x80) ^ 0xFF);
        }
        return 8;
    }

    /*
     * Decode long from input bytes at given offset and sort order
     *
     * @return long value
     */
    public static long decodeLong(byte[] v, int offset, SortOrder sortOrder) {
        checkForSufficientLength(v, offset, 8);
        long ret;
        int i;
        if (sortOrder == SortOrder.ASC) {
            // The int XOR sign-extends, e.g. stored 0x80 gives -256, but only its low eight bits
            // survive the seven later 8-bit shifts. So 0x80 00..00 still decodes to 0 and 0x7F
            // FF..FF to -1.
            ret = v[offset] ^ 0x80;

            for (i = 1; i < 8; i++) {
                ret = (ret << 8) + (0xff & v[offset + i]);
            }
        } else {
            ret = (v[offset] ^ 0xFF) ^ 0x80;

            for (i = 1; i < 8; i++) {
                ret = (ret << 8) + (0xff & (v[offset + i] ^ 0xFF));
            }
        }
        return ret;
    }

    /*
     * Encodes unsigned long to output byte array at given offset with
     * sort order preserved
     */
    public static int encodeUnsignedLong(long v, byte[] out, int offset, SortOrder sortOrder)
                                                                                             throws IllegalDataException {
        checkForSufficientLength(out, offset, 8);
        int i;
        if (v < 0) {
            throw new IllegalDataException(
                "Cannot encode negative value to UNSIGNED_LONG , value=" + v);
        }
        if (sortOrder == SortOrder.ASC) {

            // Rejecting negatives keeps the high bit clear, so plain big-endian bytes already sort
            // in value order.
            for (i = offset + 7; i >= offset; i--) {
                out[i] = (byte) v;
                v >>>= 8;
            }
        } else {

            for (i = offset + 7; i >= offset; i--) {
               out[i] = (byte) (v ^ 0xFF);
               v >>>= 8;
            }
        }
        return 8;
    }

    /*
     * Decode unsigned long from input bytes at given offset
     *
     * @return long
     */
    public static long decodeUnsignedLong(byte[] v, int offset, SortOrder sortOrder) {
        checkForSufficientLength(v, offset, 8);
        long ret = 0;
        int i;
        // real negative type cannot be return in this class,
        // re-use this encoding as encoding format keep same;
        if (sortOrder == SortOrder.ASC) {

            for (i = 0; i < 8; i++) {
                // Each byte is masked to 0..255 before it is shifted in, so the eight bytes form a
                // plain big-endian value.
                ret = (ret << 8) + (0xff & (long) v[offset + i]);
            }
        } else {

            for (i = 0; i < 8; i++) {
               ret = (ret << 8) + (0xff & (long) (v[offset + i] ^ (byte) 0xFF));
            }
        }
        return ret;
    }

    /*
     * Encodes float to output byte array at given offset with sort order
     * preserved
     */
    public static int encodeFloat(float v, byte[] out, int offset, SortOrder sortOrder) {
        checkForSufficientLength(out, offset, 4);
        int i;
        i = Float.floatToIntBits(v);
        // Non-negative bits get only the sign bit flipped (i >> 31 is 0, OR MIN_VALUE gives
        // 0x80000000); negative bits get every bit flipped (i >> 31 is -1). Larger floats thus
        // yield larger unsigned ints, and then 1 is added. Example: 0.0f becomes 0x80000001, and
        // -0.0f becomes 0x7FFFFFFF + 1 = 0x80000000, just below it.
        i = (i ^ ((i >> Integer.SIZE - 1) | Integer.MIN_VALUE)) + 1;
        Bytes.putInt(out, offset, i);
        // if sort order needs to be inverted.
        if (sortOrder == SortOrder.DESC) {
            invert(out, offset, out, offset, 4);
        }
        return 4;
    }

    /*
     * Decodes float from byte array with given sort order
     *
     * @return float value
     */
    public static float decodeFloat(byte[] v, int offset, SortOrder sortOrder) {
        checkForSufficientLength(v, offset, 4);
        int tmp = 0;
        int i;
        // ignore sign bit since encoded data will be alway positive
        if (sortOrder == SortOrder.DESC) {

            for (i = offset; i < offset + 4; i++) {
                tmp <<= 8;
                // inverted. so doing xor.
                tmp ^= (0xFF & (v[i] ^ 0xFF));
            }
        } else {
            tmp = Bytes.toInt(v, offset);
        }
        // Undoes the +1 first. A high bit that is set means a non-negative float, so ~tmp >> 31 is
        // 0 and only the sign bit flips back; a clear high bit flips every bit. Example:
        // 0x80000001 becomes 0x80000000, then 0, which is 0.0f.
        tmp--;
        tmp ^= (~tmp >> Integer.SIZE - 1) | Integer.MIN_VALUE;
        return Float.intBitsToFloat(tmp);
    }

    /*
     * Encodes unsigned float to output byte array at given offset with
     * sort order preserved
     */
    public static int encodeUnsignedFloat(float v, byte[] out, int offset, SortOrder sortOrder)
                                                                                               throws IllegalDataException {
        checkForSufficientLength(out, offset, 4);
        int i;
        if (v < 0) {
            throw new IllegalDataException(
                "Cannot encode negative value to UNSIGNED_FLOAT , value=" + v);
        }
        // Raw IEEE bits are stored with no transform, because for non-negative floats the bit
        // patterns already rise with the value.
        i = Float.floatToIntBits(v);
        Bytes.putInt(out, offset, i);
        // if sort order is DESC, then just invert all the bits
        if (sortOrder == SortOrder.DESC) {
            invert(out, offset, out, offset, 4);
        }
        return 4;
    }

    /*
     * Decodes Unsigned float from byte array with given sort order
     *
     * @return float
     */
    public static float decodeUnsignedFloat(byte[] v, int offset, SortOrder sortOrder)
                                                                                      throws IllegalDataException {
        checkForSufficientLength(v, offset, 4);
        float value;
        if (sortOrder == SortOrder.DESC) {
            // DESC decoding complements into a scratch array, so the caller's bytes stay as they
            // were.
            byte[] tmp = new byte[4];
            invert(v, offset, tmp, 0, 4);
            value = Bytes.toFloat(tmp);
        } else {
            value = Bytes.toFloat(v, offset);
        }
        // The decoded value is checked, so stored bytes with the sign bit set raise
        // IllegalDataException instead of returning a negative.
        if (value < 0) {
            throw new IllegalDataException(
                "Illegal data , Cannot decode negative value for UNSIGNED_FLOAT type, actual value="
                        + value);
        }
        return value;
    }

    /*
     * Encodes double to output byte array at given offset with sort
     * order preserved
     */
    public static int encodeDouble(double v, byte[] out, int offset, SortOrder sortOrder) {
        checkForSufficientLength(out, offset, 8);
        long tmp = Double.doubleToLongBits(v);
        // Same transform as encodeFloat on 64 bits: non-negative doubles get only the sign bit
        // flipped, negatives get all bits flipped, then 1 is added.
        tmp = (tmp ^ ((tmp >> Long.SIZE - 1) | Long.MIN_VALUE)) + 1;
        Bytes.putLong(out, offset, tmp);
        // if sort order needed to be inverted.
        if (sortOrder == SortOrder.DESC) {
            invert(out, offset, out, offset, 8);
        }
        return 8;
    }

    /*
     * Decodes double from byte array with given sort order
     *
     * @return double value
     */
    public static double decodeDouble(byte[] v, int offset, SortOrder sortOrder) {
        checkForSufficientLength(v, offset, 8);
        long tmp = 0;
        int i;
        // ignore sign bit since encoded data will be alway positive
        if (sortOrder == SortOrder.DESC) {

            for (i = offset; i < offset + 8; i++) {
                tmp <<= 8;
                // inverted. so doing xor.
                tmp ^= (0xFF & (v[i] ^ 0xFF));
            }
        } else {
            tmp = Bytes.toLong(v, offset);
        }
        // Inverse of encodeDouble: subtract 1, then flip only the sign bit if the high bit is set,
        // or every bit if it is clear.
        tmp -= 1;
        tmp ^= (~tmp >> Long.SIZE - 1) | Long.MIN_VALUE;
        return Double.longBitsToDouble(tmp);
    }

    /*
     * Encodes unsigned double to output byte array at given offset with
     * sort order preserved
     */
    public static int encodeUnsignedDouble(double v, byte[] out, int offset, SortOrder sortOrder)
                                                                                                 throws IllegalDataException {
        checkForSufficientLength(out, offset, 8);
        if (v < 0.0) {
            throw new IllegalDataException(
                "Cannot encode negative value to UNSIGNED_DOUBLE , value=" + v);
        }
        // Stored as raw bits, relying on non-negative double patterns ordering like their values.
        long tmp = Double.doubleToLongBits(v);
        Bytes.putLong(out, offset, tmp);
        // if sort order is DESC, then invert all bits
        if (sortOrder == SortOrder.DESC) {
            invert(out, offset, out, offset, 8);
        }
        return 8;
    }

    /*
     * Decodes unsigned double from byte array with given sort order
     *
     * @return double
     */
    public static double decodeUnsignedDouble(byte[] v, int offset, SortOrder sortOrder)
                                                                                        throws IllegalDataException {
        checkForSufficientLength(v, offset, 8);
        double value;
        if (sortOrder == SortOrder.DESC) {
            // Scratch copy for DESC, followed by the same negative check as decodeUnsignedFloat.
            byte[] tmp = new byte[8];
            invert(v, offset, tmp, 0, 8);
            value = Bytes.toDouble(tmp);
        } else {
            value = Bytes.toDouble(v, offset);
        }
        if (value < 0) {
            throw new IllegalDataException(
                "Illegal data , Cannot decode negative value for UNSIGNED_DOUBLE type, actual value="
                        + value);
        }
        return value;
    }

    /**
     * @return number of bytes required to represent the given {@link BigDecimal} value.
     */
    public static int getDecimalByteSize(BigDecimal bd) {
        assert bd != null;
        int signum = bd.signum();
        if (signum == 0) {
            return 1;
        }
        // Counts one exponent byte, one terminal byte for negatives, and digits packed two per
        // byte, plus one extra digit position when the scale is odd. Example: 123.45 (precision 5,
        // scale 2) needs 1 + 6 / 2 = 4 bytes; 1.5 needs 1 + 4 / 2 = 3; -1.5 needs 2 + 2 = 4.
        return (signum < 0 ? 2 : 1)
               + (bd.precision() + 1 + (bd.scale() % 2 == 0 ? 0 : 1)) / 2;
    }

    /**
     * Serialize a {@link BigDecimal} into an order-preserving byte encoding.
     */
    public static byte[] encodeDecimal(BigDecimal v, SortOrder sortOrder) {
        // Normalizing first rounds to 38 digits and strips trailing zeros, so the size and digits
        // below come from the shortest form, e.g. 1.500 is encoded as 1.5.
        BigDecimal bd = normalize(v);
        int len = getDecimalByteSize(bd);
        byte[] ret = new byte[len];
        // decimalToBytes returns fewer bytes than were allocated only for a negative sized above
        // 21 bytes, whose terminal byte is dropped; the copy trims the array to that length.
        int actualLen = decimalToBytes(bd, ret, 0, len);
        if (actualLen != len) {
            byte[] tmp = new byte[actualLen];
            System.arraycopy(ret, 0, tmp, 0, actualLen);
            ret = tmp;
        }
        // DESC complements every byte, including the exponent and any terminal byte.
        if (sortOrder == SortOrder.DESC) {
            invert(ret, 0, ret, 0, ret.length);
        }
        return ret;
    }

    /**
     * Deserialize a {@link BigDecimal} from its order-preserving byte encoding.
     */
    public static BigDecimal decodeDecimal(byte[] v, int offset, int length, SortOrder sortOrder) {
        // A DESC input is complemented into a copy first, so decimalFromBytes only ever parses the
        // ASC layout and the caller's array is not altered.
        if (sortOrder == SortOrder.DESC) {
            byte[] copy = new byte[length];
            invert(v, offset, copy, 0, length);
            return decimalFromBytes(copy, 0, length);
        } else {
            return decimalFromBytes(v, offset, length);
        }
    }

    /**
     * Writes the exponent byte at offset, then fills digit bytes from the end of the slot
     * backwards, least significant pair first. Example for 123.45 in 4 bytes: unscaled 12345,
     * scale 2 becomes -2, exponent byte (1 + 65) | 0x80 = 194, and the pairs 45, 23, 1 become
     * bytes 46, 24, 2, giving 194 2 24 46.
     */
    private static int decimalToBytes(BigDecimal v, byte[] result, int offset, int length) {
        int signum = v.signum();
        if (signum == 0) {
            result[offset] = ZERO_BYTE;
            return 1;
        }
        int index = offset + length;
        int scale = v.scale();
        // Yields 1 for any odd scale, negative ones included (-3 % 2 is -1, times -1), and 0 for
        // even ones.
        int expOffset = scale % 2 * (scale < 0 ? -1 : 1); // Space for decimal digit in first byte
        int multiplyBy;
        BigInteger divideBy;
        // With odd scale the first digit peeled is a single digit. It is multiplied by 10 so it
        // sits in the tens place of the last byte, and the remaining digits then pair up on
        // base-100 boundaries.
        if (expOffset == 0) { // Even scale
            multiplyBy = 1;
            divideBy = ONE_HUNDRED;
        } else {
            multiplyBy = 10;
            divideBy = BigInteger.TEN;
        }
        BigInteger compareAgainst;
        int digitOffset;
        if (signum == 1) {
            digitOffset = POS_DIGIT_OFFSET;
            compareAgainst = MAX_LONG;
            // Lowering the scale by two per digit byte turns it into the base-100 position of the
            // first digit. The exponent byte then holds its negation plus 65, with the high bit
            // set; scale -2 for 123.45 gives (1 + 65) | 0x80 = 194.
            scale -= (length - 2) * 2;
            // Exponent byte of a positive number has its high bit set
            result[offset] =  (byte)((((scale + expOffset) / 2 * -1) + EXP_BYTE_OFFSET) | 0x80);
        } else {
            // For negatives the scale leaves out the terminal byte's slot, and the exponent byte
            // is complemented and masked to seven bits, so a larger exponent (a more negative
            // number) gives a smaller first byte.
            digitOffset = NEG_DIGIT_OFFSET;
            compareAgainst = MIN_LONG;
            // Negative number has terminal byte since they have variable trailing digits (not zero padded)
            scale -= (length - 2 - 1) * 2;
            // Inverted exponent with the high bit cleared marks a negative number
            result[offset] = (byte)(~(((scale + expOffset) / 2 * -1) + EXP_BYTE_OFFSET + 128) & 0x7F);
            if (length <= MAX_DECIMAL_BYTES) { // Fits inline, terminate negative with negative terminal byte
                result[--index] = NEG_TERMINAL_BYTE;
            } else { // Otherwise, truncate to the maximum encoded length
                // All digits still fit, because only the slot meant for the terminal byte is lost;
                // returning 21 tells encodeDecimal to drop that slot.
                length = MAX_DECIMAL_BYTES;
                index = offset + length;
            }
        }
        BigInteger bi = v.unscaledValue();
        // compareTo times signum stays positive only while a positive exceeds Long.MAX_VALUE or a
        // negative is below Long.MIN_VALUE. Each pass writes one digit byte from the BigInteger
        // remainder, and every later pass takes a full pair.
        while (bi.compareTo(compareAgainst) * signum > 0) {
            BigInteger[] dandr = bi.divideAndRemainder(divideBy);
            bi = dandr[0];
            int digit = dandr[1].intValue();
            // Remainders of a negative BigInteger are negative, so with odd scale -15 yields digit
            // -5 and the byte -50 + 101 = 51.
            result[--index] = (byte)(digit * multiplyBy + digitOffset);
            multiplyBy = 1;
            divideBy = ONE_HUNDRED;
        }
        long l = bi.longValue();
        do {
            // The do-while always writes at least one byte; divBy is 10 only while the odd-scale
            // single digit is still pending, else 100. Example -1.5: l = -15 gives byte 51, then l
            // = -1 gives byte 100. With exponent 62 and terminal 102, the encoding is 62 100 51
            // 102.
            long divBy = 100/multiplyBy; // Cannot exceed two digit range, so int value is fine
            long digit = l % divBy;
            l /= divBy;
            result[--index] = (byte)(digit * multiplyBy + digitOffset);
            multiplyBy = 1;
        } while (l != 0);
        // For a truncated negative this is 21, one less than the size that was allocated.
        return length;
    }

    /**
     * Reverses decimalToBytes. It reads the sign from the first byte's high bit and recovers the
     * scale from the exponent. It then folds the digit bytes, last to first, as magnitudes, and
     * applies the sign at the end.
     */
    private static BigDecimal decimalFromBytes(byte[] bytes, int offset, int length) {
        if (length == 1 && bytes[offset] == ZERO_BYTE) {
            return BigDecimal.ZERO;
        }
        // A clear high bit marks a negative, matching the masked, complemented exponent byte the
        // encoder writes.
        int signum = (bytes[offset] & 0x80) == 0 ? -1 : 1;
        long multiplier = 100;
        int begIndex = offset + 1;
        int index;
        int digitOffset;
        int scale;
        if (signum == 1) {
            // Undoes the positive exponent: byte 193 (from 1.5) gives (65 - 65) * -2 = 0, which is
            // later adjusted by the digit count.
            scale = (byte)((((bytes[offset] & 0x7F) - EXP_BYTE_OFFSET) * -2));
            index = offset + length;
            digitOffset = POS_DIGIT_OFFSET;
        } else {
            // Undoes the complemented exponent: for -1.5, byte 62 gives ~62 - 65 - 128 = -256,
            // which masks to 0, so the scale is 0.
            scale = (byte)((((~bytes[offset] - EXP_BYTE_OFFSET - 128) & 0x7F) * -2));
            // If terminal byte for negative number exists, strip it off
            index = offset + length - (bytes[offset + length - 1] == NEG_TERMINAL_BYTE ? 1 : 0);
            // A last byte of 102 can only be a terminal, since negative digit bytes stop at 101.
            digitOffset = -NEG_DIGIT_OFFSET;
        }
        length = index - offset;
        // signum * byte - digitOffset gives the magnitude of the least significant pair for either
        // sign: byte 51 gives 51 - 1 = 50 for a positive and -51 + 101 = 50 for a negative.
        long l = signum * (bytes[--index]) - digitOffset;
        // Digits coming from encodeDecimal are normalized, so they have no trailing zero, and a
        // last pair ending in 0 holds a lone odd-scale digit in its tens place. Dividing by 10 and
        // lowering the scale recovers it: for 1.5, 50 becomes 5 with scale -1.
        if (l % 10 == 0) {
            scale--;
            l /= 10;
            multiplier = 10;
        }
        // Adds each earlier pair at a weight 100 times the previous one, starting from 10 or 100;
        // for 1.5, the pair 1 at weight 10 gives 15.
        while (index > begIndex) {
            // Breaks out before the long can overflow: when the partial value reaches
            // Long.MAX_VALUE / 1000, or when the next weight multiply would come close to
            // overflowing.
            if (l >= MAX_LONG_FOR_DESERIALIZE || multiplier >= Long.MAX_VALUE / 100) {
                // Exceeded capacity of long, restart with BigInteger
                multiplier = LongMath.divide(multiplier, 100, RoundingMode.UNNECESSARY);
                break;
            }
            int digit100 = signum * (bytes[--index]) - digitOffset;
            l += digit100 * multiplier;
            multiplier = LongMath.checkedMultiply(multiplier, 100);
        }
        BigInteger bi;
        // Unread pairs mean the long loop broke out early; the rest are added as BigInteger, with
        // the weight growing by 100 each step.
        if (index > begIndex) {
            // Exceeded capacity of long while parsing first BigInteger digit.
            // Continue parsing with BigInteger.
            bi = BigInteger.valueOf(l);
            BigInteger biMultiplier = BigInteger.valueOf(multiplier).multiply(ONE_HUNDRED);
            do {
                int digit100 = signum * (bytes[--index]) - digitOffset;
                bi = bi.add(biMultiplier.multiply(BigInteger.valueOf(digit100)));
                biMultiplier = biMultiplier.multiply(ONE_HUNDRED);
            } while (index > begIndex);
            if (signum == -1) {
                bi = bi.negate();
            }
        } else {
            // All digits fit in the long, so the sign is applied directly: for -1.5 the magnitude
            // 15 becomes -15.
            bi = BigInteger.valueOf(l * signum);
        }
        // length now counts the exponent and digit bytes without any terminal, mirroring the
        // encoder's adjustment. For -1.5, scale -1 plus (3 - 2) * 2 gives 1, and -15 with scale 1
        // is -1.5.
        scale += (length - 2) * 2;
        BigDecimal v = new BigDecimal(bi, scale);
        return v;
    }

    public static void checkForSufficientLength(byte[] b, int offset, int requiredLength) {
        // Fails when fewer than requiredLength bytes remain after offset, e.g. an 8-byte array at
        // offset 4 with 8 required reports had: 4; this throws a plain RuntimeException, not
        // IllegalDataException.
        if (b.length < offset+requiredLength) {
            throw new RuntimeException("Not enough bytes, required:"+requiredLength+", had: " + (b.length-offset));
        }
    }

    public static void checkForSufficientLength(int requiredLength, int actualLength,
                                                DataType baseType)
                                                                  throws IllegalDataException {
        // Compares lengths the caller already knows, and names the type in the
        // IllegalDataException message.
        if (actualLength < requiredLength) {
            throw new IllegalDataException("Not enough bytes to parse " + baseType
                                           + " value, required length=" + requiredLength
                                           + ", actual length=" + actualLength);
        }
    }

    public static boolean equalsAny(LDataType lhs, LDataType... rhs) {
        // An empty rhs returns false; lhs.equals is called, so a null lhs with a non-empty rhs
        // throws NullPointerException.
        for (int i = 0; i < rhs.length; i++) {
            if (lhs.equals(rhs[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否需要同长度 存储
     */
    public static boolean needLength(DataType type) {
        // Only BINARY and DECIMAL return true.
        if (type == DataType.BINARY || type == DataType.DECIMAL) {
            return true;
        }
        return false;
    }

    /**
     * 是否需要填充，比如定长字节
     */
    public static boolean needPadding(DataType type) {
        if (type == DataType.BINARY) {
            return true;
        }
        return false;
    }

    public static boolean isDirectBytesType(DataType type) {
        return type == DataType.BINARY || type == DataType.VARBINARY;
    }

    public static boolean isBytesType(DataType type) {
        return type == DataType.BINARY || type == DataType.VARBINARY || type == DataType.ENCODED_VARBINARY;
    }

    public static boolean isUnsignedType(DataType type) {
        // Depends on enum constant names: any DataType whose name starts with UNSIGNED_ counts.
        return type.name().startsWith("UNSIGNED_");
    }

    public static String lengthToString(Integer maxLength, Integer scale) {
        // For example (10, 2) gives "(10,2)" and (10, null) gives "(10)"; a null maxLength gives
        // an empty string whatever the scale.
        if (maxLength != null) {
            StringBuilder str = new StringBuilder();
            str.append("(");
            str.append(maxLength);
            if (scale != null) {
                str.append(",");
                str.append(scale);
            }
            str.append(")");
            return str.toString();
        } else {
            return "";
        }
    }

    public static void validateLength(int length) throws IllegalArgumentException {
        // Zero and negative lengths fail.
        if (length <= 0) {
            throw new IllegalArgumentException("Data type length must be greater than zero, but has " + length);
        }
    }

    /**
     * Validate precision and scale values of decimal type.
     *
     * @param precision
     * @param scale
     * @throws IllegalArgumentException
     */
    public static void validatePrecisionAndScale(int precision, int scale)
                                                                          throws IllegalArgumentException {
        // Precision must be 1..38 and scale 0..precision; (5, 6) fails on scale and (0, 0) fails
        // on precision.
        if (precision < DECIMAL_MIN_PRECISION || precision > DECIMAL_MAX_PRECISION) {
            throw new IllegalArgumentException("Illegal precision for DECIMAL, must be within ["
                                               + DECIMAL_MIN_PRECISION + ", "
                                               + DECIMAL_MAX_PRECISION + "]" + ", but has "
                                               + precision);
        }
        if (scale < 0 || scale > precision) {
            throw new IllegalArgumentException(
                "Illegal scale for DECIMAL, must be within [0, precision]" + ", but has " + scale);
        }
    }

    /**
     * Normalize {@link java.math.BigDecimal} according to constant {@link #DEFAULT_MATH_CONTEXT}.
     * @param bigDecimal
     * @return
     */
    public static BigDecimal normalize(BigDecimal bigDecimal) {
        // Rounds HALF_UP to at most 38 significant digits, then strips trailing zeros, which can
        // make the scale negative: 1.500 becomes 1.5, and 100 becomes 1E+2 with scale -2.
        return bigDecimal.round(DEFAULT_MATH_CONTEXT).stripTrailingZeros();
    }

    public static Object roundForDecimalIfNecessary(Object value, LDataType actualType, LColumn meta)
                                                                                                     throws IllegalDataException {
        // Rounding applies only when both the value's type and the column's type map to client
        // type DECIMAL; the value is then cast to BigDecimal.
        if (actualType.getClientType() == DataType.DECIMAL
            && meta.getDataType().getClientType() == DataType.DECIMAL) {
            return setDecimalWidthAndScale((BigDecimal) value, meta.getPrecision(),
                meta.getScale());
        } else {
            return value;
        }
    }

    public static BigDecimal setDecimalWidthAndScale(BigDecimal decimal, int precision,
                                                     Integer scaleOrNull)
                                                                         throws IllegalDataException {
        // A null scale counts as zero fractional digits for the range check, but the value's own
        // scale is then left untouched.
        int scale = scaleOrNull == null ? 0 : scaleOrNull;
        // Checks integer digits only. A (5, 2) schema allows 5 - 2 = 3, so 1234.5 (precision 5,
        // scale 1, four integer digits) throws, while 12.345 passes.
        if ((precision - scale) < (decimal.precision() - decimal.scale())) {
            throw new IllegalDataException("Illegal decimal value " + decimal + " "
                                           + lengthToString(decimal.precision(), decimal.scale())
                                           + ", but schema is "
                                           + lengthToString(precision, scale));
        }
        if (scaleOrNull != null) {
            // Extra fractional digits are truncated toward zero: 12.345 at scale 2 becomes 12.34
            // and -12.345 becomes -12.34.
            decimal = decimal.setScale(scale, RoundingMode.DOWN);
        }
        return decimal;
    }

    public static String valueToString(DataType type, Object value) {
        String printableValue;
        if (value != null) {
            // The value is cast by type, so the byte types must carry a byte[] and STRING must
            // carry a String.
            switch (type) {
                case VARBINARY:
                case BINARY:
                case ENCODED_VARBINARY:
                    byte[] bytesValue = (byte[]) value;
                    // Arrays longer than 1024 bytes print only their first 1024 bytes via
                    // Bytes.toStringBinary, followed by a note of how many were left out, e.g. 476
                    // for a 1500-byte array.
                    if (bytesValue.length > MAX_BYTES_TO_PRINT) {
                        printableValue = Bytes.toStringBinary((byte[]) value, 0, MAX_BYTES_TO_PRINT);
                        printableValue += (" ...<" + (bytesValue.length - MAX_BYTES_TO_PRINT) + " bytes more>");
                    } else {
                        printableValue = Bytes.toStringBinary((byte[]) value);
                    }
                    break;
                case STRING:
                    printableValue = (String) value;
                    // Strings are cut to 1024 characters in the same way, with a count of the
                    // characters dropped.
                    if ((printableValue).length() > MAX_BYTES_TO_PRINT) {
                        printableValue = printableValue.substring(0, MAX_BYTES_TO_PRINT);
                        printableValue += ("...<" + (((String) value).length() - MAX_BYTES_TO_PRINT) + " chars more>");
                    }
                    break;
                default:
                    printableValue = value.toString();
            }
        } else {
            // A null value prints as the text null for any type.
            printableValue = "null";
        }
        return printableValue;
    }

    public static int compareValueBytes(byte[] lhs, int lhsOffset, int lhsLength, byte[] rhs,
                                        int rhsOffset, int rhsLength, SortOrder sortOrder) {
        // Both operands must be encoded with the given sort order. DESC bytes are complemented, so
        // negating their byte comparison gives the order of the values themselves.
        int ret = Bytes.compareTo(lhs, lhsOffset, lhsLength, rhs, rhsOffset, rhsLength);
        if (sortOrder == SortOrder.ASC) {
            return ret;
        } else {
            return ret * -1;
        }
    }

    public static byte[] encodeEVarbinary(byte[] src, int offset, int length, SortOrder sortOrder) {
        // Groups first, then for DESC complements the whole output, markers included.
        byte[] v = encodeEVarbinaryToBytes(src, offset, length);
        if (sortOrder == SortOrder.DESC) {
            invert(v, 0, v, 0, v.length);
        }
        return v;
    }

    public static byte[] decodeEVarbinary(byte[] value, int offset, int length, SortOrder sortOrder) {
        // DESC input is complemented into a copy, so decodeEVarbinaryFromBytes only sees ascending
        // markers.
        if (sortOrder == SortOrder.DESC) {
            byte[] copy = new byte[length];
            invert(value, offset, copy, 0, length);
            return decodeEVarbinaryFromBytes(copy, 0, length);
        } else {
            return decodeEVarbinaryFromBytes(value, offset, length);
        }
    }

    public static int getEVarbinaryLen(byte[] v, int offset, int len) {
        // Measures one encoded value starting at offset by walking its markers. The value ends at
        // the first group whose marker is not the continuation marker, and the result is nine
        // bytes per group.
        if (len <= EB_GROUP_LEN) {
            throw new IllegalArgumentException("length " + len + " must be greater than " + EB_GROUP_LEN);
        }

        // Continuation marker in ascending or inverted (descending) form
        byte mark = v[offset + EB_GROUP_LEN];
        // ~EB_GROUP_SIGNAL is -10, the signed value of the complemented marker 0xF6 in DESC data,
        // so either orientation is recognized; any other marker means the value is a single 9-byte
        // group.
        if (mark != EB_GROUP_SIGNAL && mark != ~EB_GROUP_SIGNAL) {
            return 9;
        }

        int group = 1;
        // The marker of group n sits at offset + 9n - 1. For a 17-byte source the markers at
        // positions 8, 17 and 26 hold 9, 9 and 1, so the loop stops at group 3 and returns 27.
        int pos = offset + EB_GROUP_LEN * group + group - 1;
        while (v[pos] == mark) {
            group++;
            pos = offset + EB_GROUP_LEN * group + group - 1;
        }
        return EB_GROUP_LEN * group + group;
    }

    private static byte[] encodeEVarbinaryToBytes(byte[] v, int offset, int len) {
        int retLen = 0;
        int retOffset = 0;
        // Example: 17 bytes make two full groups marked 9 and 9, then a last group holding one
        // byte, seven zero pad bytes and marker 1, 27 bytes in all. 16 bytes make two groups
        // marked 9 and 8, 3 bytes make one group with marker 3, and an empty input gives an empty
        // array.
        int group = len / EB_GROUP_LEN;
        if (len % EB_GROUP_LEN == 0) {
            retLen = group * 9;
        } else {
            retLen = (group + 1) * 9;
        }
        byte[] ret = new byte[retLen];
        while (group > 0) {
            --group;
            System.arraycopy(v, offset, ret, retOffset, EB_GROUP_LEN);
            len -= EB_GROUP_LEN;
            offset += EB_GROUP_LEN;
            retOffset += EB_GROUP_LEN;
            // When the source runs out exactly at a group boundary, the last full group is marked
            // 8 instead of 9, so no trailing empty group is written.
            if (len == 0) {
                ret[retOffset++] = EB_GROUP_LEN;
            } else {
                ret[retOffset++] = EB_GROUP_SIGNAL;
            }
        }

        if (len != 0) {
            System.arraycopy(v, offset, ret, retOffset, len);
            // Pad bytes keep the zeros of the freshly allocated array, and the marker records how
            // many bytes are real.
            ret[retOffset + EB_GROUP_LEN] = (byte) len;
        }

        return ret;
    }

    private static byte[] decodeEVarbinaryFromBytes(byte[] v, int offset, int len) {
        assert (len % 9 == 0);
        int group = len / 9;
        // The total comes from the full groups plus the last marker, read before offset moves:
        // markers 9, 9, 1 give 2 * 8 + 1 = 17.
        int retLen = (group - 1) * EB_GROUP_LEN + v[offset + len - 1];
        byte[] ret = new byte[retLen];
        int retOffset = 0;
        while (group > 0) {
            --group;
            byte flag = v[offset + EB_GROUP_LEN];
            // Any marker other than the continuation marker is the final count, so its bytes are
            // copied and the walk ends; a continuation group copies eight bytes and skips its
            // marker.
            if (EB_GROUP_SIGNAL != flag) {
                len = flag;
                System.arraycopy(v, offset, ret, retOffset, len);
                break;
            } else {
                System.arraycopy(v, offset, ret, retOffset, EB_GROUP_LEN);
                retOffset += EB_GROUP_LEN;
                offset += EB_GROUP_LEN + 1;
                len -= EB_GROUP_LEN + 1;
            }
        }
        return ret;
    }
}
