package cn.com.talrevex.nezha.alg.alg.predict;

import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxClickAndJoinDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxPredAdDo;

import java.util.List;

/**
 * Click value prediction of ADX traffic from the adverts predicted for the landing activity.
 */
public class AdxClickValuePredict {

    private AdxClickValuePredict() {
    }

    /**
     * Expected advert revenue of one ADX click: the sum of ctr * fee over the predicted adverts
     * (adverts without ctr or fee are skipped); null when there is none. The merged click/join
     * statistics carry no figure this prediction uses.
     */
    public static Double getPredClickValue(AdxClickAndJoinDo mergeAdxClickAndJoinDo, List<AdxPredAdDo> adxPredAdDoList) {
        if (adxPredAdDoList == null) {
            return null;
        }
        Double ret = null;
        for (AdxPredAdDo ad : adxPredAdDoList) {
            if (ad != null && ad.getCtr() != null && ad.getFee() != null) {
                ret = (ret == null ? 0.0 : ret) + ad.getCtr() * ad.getFee();
            }
        }
        return ret;
    }
}
