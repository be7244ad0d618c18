package cn.com.talrevex.nezha.alg.alg.adx.rtbbid;

import cn.com.talrevex.nezha.alg.alg.predict.AdxClickValuePredict;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxClickAndJoinDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxClickValuePredDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxPredAdDo;

import java.util.List;

/**
 * click value Predict service
 */
public class AdxClickValuePredictAlg {


    /**
     * get adx clk value predict
     *
     * @param mergeAdxClickAndJoinDo
     * @param adxPredAdDoList
     * @return
     */
    public static Double getPredClickValue(AdxClickAndJoinDo mergeAdxClickAndJoinDo, List<AdxPredAdDo> adxPredAdDoList){
        // Passes straight through to AdxClickValuePredict with the merged stats and candidate ads.
        return AdxClickValuePredict.getPredClickValue(mergeAdxClickAndJoinDo, adxPredAdDoList);
    }

    /**
     * merge click value data and predict cloud data
     * @param adxClickValuePredDo
     */
    public static AdxClickAndJoinDo getMergeStatClickValue(AdxClickValuePredDo adxClickValuePredDo){
        // Passes straight through to AdxClickValuePredict; the result is the merged input that
        // getPredClickValue expects.
        return AdxClickValuePredict.getMergeStatClickValue(adxClickValuePredDo);
    }




}
