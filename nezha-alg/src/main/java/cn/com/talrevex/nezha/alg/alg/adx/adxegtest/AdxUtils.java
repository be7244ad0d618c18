/*
 * Reads the put ratio from a PutRatioDto and returns 0 when the DTO is null, its ratio is null, or
 * the ratio is not above zero.
 */
package cn.com.talrevex.nezha.alg.alg.adx.adxegtest;

import java.util.Objects;

public class AdxUtils {
    private AdxUtils() {
    }

    private static final int YUN_FEN_CON = 100;

    public static int getPutRatio(PutRatioDto putRatioDto) {
        int putRatio = 0;
        if (!Objects.isNull(putRatioDto) && !Objects.isNull(putRatioDto.getPutRatio()) && putRatioDto.getPutRatio().intValue() > 0) {
            putRatio = putRatioDto.getPutRatio().intValue();
        }
        return putRatio;
    }
}
