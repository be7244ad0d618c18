/*
 * Computes a UCB score per conversion objective for each sub-channel of an app. calcUcb smooths
 * app-level and sub-channel click and conversion rates through calWilsonScore and derives two
 * exploration weights from logged test-exposure counts. It blends rates and weights with a
 * four-entry alpha list via concatUcb, and the per-objective score is the blended click score
 * times the blended conversion score. The arithmetic helpers return 0 on null input, so a missing
 * count contributes zero instead of throwing.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdExploreUcb {

    /**
     * 平滑求ctr或cvr
     */
    private static double calWilsonScore(Long exposeCnt, Long clickCnt) {
        // Treats exposeCnt as trials and clickCnt as successes. calcUcb also passes clicks and
        // conversions here to get a conversion rate. Zero or null trials give 0.
        if (exposeCnt == null || clickCnt == null || exposeCnt == 0L) {
            return 0;
        }

        double p = clickCnt * 1.0 / exposeCnt;
        double z = 0.95;
        double z2 = z * z;

        // Takes the center minus the half-width, so p = 0 maps to 0 and the score sits below p.
        // Example: 10 clicks on 100 exposures gives p = 0.1 and z² = 0.9025, so (0.1 + 0.0045 −
        // 0.0289) / 1.009 ≈ 0.075.
        double ctrUpBd = (p + z2 / (2 * exposeCnt) - z * Math.sqrt(4 * exposeCnt * p * (1 - p) + z2) / (2 * exposeCnt)) / (1 + z2 / exposeCnt);

        return ctrUpBd;

    }

    /**
     * Computes val1·alpha[0] + val2·alpha[1] + explore1·alpha[2] + explore2·alpha[3]. alpha must
     * hold at least four entries, and any null value makes the whole score 0 rather than dropping
     * one term.
     */
    public static Double concatUcb(Double val1, Double val2, Double explore1, Double explore2, List<Double> alpha) {
        if (val1 == null || val2 == null || explore1 == null || explore2 == null) {
            return 0D;
        }

        return alpha.get(0) * val1 + alpha.get(1) * val2 + alpha.get(2) * explore1 + alpha.get(3) * explore2;

    }

    /**
     * Returns 0 for a null operand or a zero divisor, which calcUcb relies on to turn a missing
     * exposure count into a zero weight.
     */
    public static Double division(Long v1, Long v2) {
        if (v1 == null || v2 ==null || v2==0) {
            return 0D;
        }
        return v1.doubleValue() / v2.doubleValue();
    }

    public static Double division(Double v1, Long v2) {
        if (v1 == null || v2 ==null || v2==0) {
            return 0D;
        }
        return v1 / v2.doubleValue();
    }

    public static Double dot(Long v1, Long v2) {
        if (v1 == null || v2 ==null) {
            return 0D;
        }
        return v1.doubleValue() * v2.doubleValue();
    }


    public static Double dot(Double v1, Double v2) {
        if (v1 == null || v2 ==null) {
            return 0D;
        }
        return v1.doubleValue() * v2.doubleValue();
    }

    public static Long add(Long v1, Long v2) {
        if (v1 == null || v2 ==null) {
            return 0L;
        }
        return v1.longValue() + v2.longValue();
    }

    public static Double add(Double v1, Double v2) {
        if (v1 == null || v2 ==null) {
            return 0D;
        }
        return v1.doubleValue() + v2.doubleValue();
    }

    public static Double subtract(Double v1, Double v2) {
        if (v1 == null || v2 ==null) {
            return 0D;
        }
        return v1.doubleValue() - v2.doubleValue();
    }

    public static Double log(Long v1) {
        if (v1 == null) {
            return 0D;
        }
        return Math.log(v1.longValue());
    }

    /**
     * log10(0) is negative infinity, and calcUcb's Math.max clamps the weight built from it to 0.
     * log10(1) is 0, which also yields a zero weight.
     */
    public static Double log10(Long v1) {
        if (v1 == null) {
            return 0D;
        }
        return Math.log10(v1.longValue());
    }

    /**
     * 计算ucb值
     * @throws IllegalArgumentException
     */
    public static Map<Long, UcbResult> calcUcb(ExploreData app3dRt, AdExploreUcbData adExploreUcbData, ExploreParams params) throws IllegalArgumentException{
        Map<Long, UcbResult> accUcb = new HashMap<>();

        // Adding 1 to the app count keeps the divisor above zero; a null app count or a negative
        // log gives a weight of 0.
        double appWeight = Math.sqrt(Math.max(0D, AdExploreUcb.division(AdExploreUcb.log10(adExploreUcbData.getTestExpose3dRt()), AdExploreUcb.add(adExploreUcbData.getAppTestExpose3dRt(), 1L))));
        // Example: a platform test exposure of 10000 and an app test exposure of 99 give
        // sqrt(log10(10000)/(99+1)) = sqrt(0.04) = 0.2. adExploreUcbData is read before any null
        // check, so it must be non-null.
        if (app3dRt != null) {
            double appCtr = calWilsonScore(app3dRt.getExposure(), app3dRt.getClick());
            Map<Integer, Double> appConv = new HashMap<>();
            // When getConv is non-null, its own map receives the zero entries for objectives 0 to
            // 8, rather than a copy.
            Map<Integer, Long> appCvr = app3dRt.getConv() != null ? app3dRt.getConv() : new HashMap<>();
            // 如果转化数据缺了某个目标, 则补0.
            for (int i = 0; i < 9; i++) {
                if (!appCvr.containsKey(i)) {
                    appCvr.put(i, 0L);
                }
            }
            for (Map.Entry<Integer, Long> objConv : appCvr.entrySet()) {
                appConv.put(objConv.getKey(), calWilsonScore(app3dRt.getClick(), objConv.getValue()));
            }


            Map<Long, ExploreData> acc3dRt = adExploreUcbData.getAppAcc3dRt();
            if (acc3dRt != null) {
                for (Map.Entry<Long, ExploreData> at3dRt : acc3dRt.entrySet()) {
                    // A sub-channel switches to the mature ucbAlpha1 weights once its exposure
                    // exceeds ucbAlphaCnt1.
                    List<Double> ucbAlpha1 = at3dRt.getValue().getExposure() != null && at3dRt.getValue().getExposure() > params.getUcbAlphaCnt1() ? params.getUcbAlpha1() : params.getUcbAlpha1start();
                    // Missing clicks or exposure fall back to the warm-up alpha.
                    List<Double> ucbAlpha2 = at3dRt.getValue().getClick() != null && at3dRt.getValue().getExposure() != null && at3dRt.getValue().getExposure() > params.getUcbAlphaCnt2() ? params.getUcbAlpha2() : params.getUcbAlpha2start();

                    // This is checked per sub-channel, so one bad alpha list aborts the whole call
                    // and discards the scores already built.
                    if (ucbAlpha1 == null || ucbAlpha1.size() != 4 || ucbAlpha2 == null || ucbAlpha2.size() != 4) {
                        throw new IllegalArgumentException("Params is illegal");
                    }
                    // 子通道探索
                    double accWeight = Math.sqrt(Math.max(0D, AdExploreUcb.division(AdExploreUcb.log10(adExploreUcbData.getAppTestExpose3dRt()), AdExploreUcb.add(adExploreUcbData.getAppAccTestExpose3dRt().get(at3dRt.getKey()),1L))));

                    // 子通道ctr
                    double subAppAccCtr = calWilsonScore(at3dRt.getValue().getExposure(), at3dRt.getValue().getClick());
                    // accWeight is sqrt(log10(app test exposure) / (sub-channel test exposure +
                    // 1)). A sub-channel absent from that map gets weight 0, but the map itself
                    // must be non-null.
                    double concatCtr = concatUcb(appCtr, subAppAccCtr, appWeight, accWeight, ucbAlpha1);
                    Map<Integer, Double> result = new HashMap<>();
                    Map<Integer, String> resultInfo = new HashMap<>();
                    // 子通道cvr
                    Map<Integer, Long> subAppCvr = at3dRt.getValue().getConv() != null ? at3dRt.getValue().getConv() : new HashMap<>();
                    for (int i = 0; i < 9; i++) {
                        if (!subAppCvr.containsKey(i)) {
                            subAppCvr.put(i, 0L);
                        }
                    }

                    for (Map.Entry<Integer, Long> objConv : subAppCvr.entrySet()) {
                        double subAppAccCvr = calWilsonScore(at3dRt.getValue().getClick(), objConv.getValue());
                        // An objective present for the sub-channel but missing from the app map
                        // gives a null app rate, so concatUcb returns 0 and that objective scores
                        // 0.
                        double concatCvr = concatUcb(appConv.get(objConv.getKey()), subAppAccCvr, appWeight, accWeight, ucbAlpha2);

                        // Example: blended scores of 0.3 and 0.2 give 0.3 × 0.2 = 0.06.
                        result.put(objConv.getKey(), concatCtr * concatCvr);
                        resultInfo.put(objConv.getKey(), appCtr + "_" + subAppAccCtr + "_" + appWeight + "_" + accWeight + "_" + appConv.get(objConv.getKey()) +  "_" + subAppAccCvr);
                    }
                    UcbResult ucbResult = new UcbResult();
                    ucbResult.setObjUcb(result);
                    ucbResult.setObjUcbInfo(resultInfo);
                    accUcb.put(at3dRt.getKey(), ucbResult);
                }


            }
        }

        return accUcb;
    }
}
