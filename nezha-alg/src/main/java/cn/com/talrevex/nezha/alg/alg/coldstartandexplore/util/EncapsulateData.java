/*
 * Builds an STEResultDo by copying the advert id, plan id, predicted CTR, predicted CVR and
 * adjust-factor upper limit from an STEInfoDo, and adding the exposure, adjust and CVR-rectify
 * factors, rectified CVR and candidate rank that the caller computed.
 */
package cn.com.talrevex.nezha.alg.alg.coldstartandexplore.util;

import cn.com.talrevex.nezha.alg.alg.vo.strongtargetexplore.STEInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.strongtargetexplore.STEResultDo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncapsulateData {
    private static final Logger logger = LoggerFactory.getLogger(EncapsulateData.class);

    /**
     * steInfoDo must be non-null because its getters are called directly; no value is validated or
     * changed on the way through.
     */
    public static STEResultDo fillData(STEInfoDo steInfoDo, double exposureFactor, double adjustFactor,
                                    double cvrRectifyFactor, double rectifyCvr, int rankInCandis) {
        STEResultDo steResult = new STEResultDo();
        steResult.setAdvertId(steInfoDo.getAdvertId());
        steResult.setPlanId(steInfoDo.getPlanId());
        steResult.setExposureFactor(exposureFactor);
        steResult.setAdjustFactor(adjustFactor);
        steResult.setPreCtr(steInfoDo.getPreCtr());
        steResult.setCvrRectifyFactor(cvrRectifyFactor);
        steResult.setPreCvr(steInfoDo.getPreCvr());
        steResult.setRectifyCvr(rectifyCvr);
        steResult.setRankInCandis(rankInCandis);
        steResult.setStrTarExpAdjFacUpLimit(steInfoDo.getStrTarExpAdjFacUpLimit());
        return steResult;
    }

}
