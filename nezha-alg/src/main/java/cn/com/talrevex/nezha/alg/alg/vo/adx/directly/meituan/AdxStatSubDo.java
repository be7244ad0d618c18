/*
 * Holds request, bid, impression and click counts and two fee totals, with static helpers deriving
 * ratios from them.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import lombok.Data;

@Data
public class AdxStatSubDo {

    private long reqCnt;

    private long bidCnt;

    private long impCnt;

    private long clickCnt;

    private long adxFee;

    private long adFee;

    /**
     * Null input gives 1.0 rather than an error.
     */
    public static Double getRoi(AdxStatSubDo adxStatSubDo) {
        Double ret = 1.0D;
        // adx消耗不超过100时默认为1.0
        if (adxStatSubDo != null && adxStatSubDo.adxFee > 100L) {
            // The double cast stops long division from truncating: adFee 150 over adxFee 200 gives
            // 0.75, not 0.
            ret = (double) adxStatSubDo.adFee / adxStatSubDo.adxFee;
        }
        return ret;
    }

    /**
     * Null input gives null; otherwise passes impCnt and bidCnt, such as 50 and 200, to
     * DataUtil.division.
     */
    public static Double getSucRate(AdxStatSubDo adxStatSubDo) {
        Double ret = null;
        // 竞价次数不超过100时不计算
        if (adxStatSubDo != null && adxStatSubDo.bidCnt > 100L) {
            ret = DataUtil.division(adxStatSubDo.impCnt, adxStatSubDo.bidCnt, 3);
        }
        return ret;
    }

}
