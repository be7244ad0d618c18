package cn.com.talrevex.nezha.alg.alg.alg;

import cn.com.talrevex.nezha.alg.alg.vo.AutoBiddingDo;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import java.util.List;

/**
 * Auto-bidding of deep-conversion packages per app: the convert cost paid on an app follows how
 * the app's calibrated deep CVR compares with the advert's.
 */
public class AutoBiddingAlg {

    private AutoBiddingAlg() {
    }

    /**
     * Sets, on every entry, controlWeight = the app's share of the advert's base PV
     * (adAndappBasePv / (adAndappBasePv + adBasePv)) and appAfeeFactor = 1 + controlWeight *
     * (adAndappBCvr / adBCvr - 1), rounded to 4 decimals: an app converting better than the advert
     * as a whole gets a higher cost, weighted by how much of the advert's traffic it carries.
     * Without positive CVRs and PVs on both levels the factor is 1 and the weight 0. Returns the
     * given list.
     */
    public static List<AutoBiddingDo> getFactorBatch(List<AutoBiddingDo> autoBiddingDos) {
        if (autoBiddingDos == null) {
            return null;
        }
        for (AutoBiddingDo d : autoBiddingDos) {
            if (d == null) {
                continue;
            }
            double factor = 1.0;
            double weight = 0.0;
            if (positive(d.getAdBCvr()) && positive(d.getAdAndappBCvr())
                    && positive(d.getAdBasePv()) && positive(d.getAdAndappBasePv())) {
                weight = (double) d.getAdAndappBasePv() / (d.getAdAndappBasePv() + d.getAdBasePv());
                factor = 1.0 + weight * (d.getAdAndappBCvr() / d.getAdBCvr() - 1.0);
            }
            d.setControlWeight(DataUtil.formatDouble(weight, 4));
            d.setAppAfeeFactor(DataUtil.formatDouble(factor, 4));
        }
        return autoBiddingDos;
    }

    private static boolean positive(Number n) {
        return n != null && n.doubleValue() > 0;
    }
}
