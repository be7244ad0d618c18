/*
 * Lowers an ad's bid toward a reference price when the bid exceeds it, choosing at random between
 * the reference price and a capped bid.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

@Data
public class SlotControlParams {
    private Long avgFee;
    private String updateTime;  //  数据的更新时间
    //出价修正时取参考价的概率阈值
    private static double probs = 0.5;

    //传入广告出价，返回修正后的出价
    public static long getFee(long fee,SlotControlParams slotControlParams) {
        long adjustFee = fee;
        // slotControlParams must be non-null because it is dereferenced here.
        Long avgFee = slotControlParams.getAvgFee();
        if(avgFee==null){
            return adjustFee;
        }
        if (fee > avgFee) {
            double random = Math.random();
            // With fee 300 and avgFee 100, the result is 100 about half the time and min(300, 200)
            // = 200 otherwise.
            adjustFee = random > probs ? avgFee : Math.min(fee, 2 * avgFee);
        }
        return adjustFee;
    }


    //传入广告出价,以及当前广告的cpc，返回修正后的出价
    public static long getFee(long fee, Long cpcFee,SlotControlParams slotControlParams) {
        long adjustFee = fee;
        Long avgFee = slotControlParams.getAvgFee();
        // A missing cpc falls back to the slot average; if both are null, the bid is returned
        // unchanged.
        if(cpcFee==null&&avgFee!=null){
            cpcFee=avgFee;
        }
        if(cpcFee==null){
            return adjustFee;
        }
        if (fee > cpcFee) {
            double random = Math.random();
            // The cap is 1.5 times the cpc, then rounded: with fee 300 and cpc 101, the result is
            // 101 or round(151.5) = 152.
            double adjustFee1 = random > probs ? cpcFee : Math.min(fee, 1.5 * cpcFee);
            adjustFee = Math.round(adjustFee1);
        }
        return adjustFee;
    }
}
