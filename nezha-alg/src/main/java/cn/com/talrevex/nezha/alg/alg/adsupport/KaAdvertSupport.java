/*
 * Turns a supported ad's spend, conversions and launch counts into a bid factor. biddingFactor
 * gets a volatility score from circuitBreakerNew, which runs costBias at ad level (type 1) and app
 * level (type 2) and multiplies their weights in circuitBreaker. Every weight comes from
 * getConfidenceWeight, a piecewise-linear lookup over the static bucket and weight arrays that all
 * callers share. A score below 0.99 makes biddingFactor blend supportRatio with the budget
 * consumption ratio and place the result between the ad's lower and upper limits; otherwise it
 * returns 1.0.
 */
package cn.com.talrevex.nezha.alg.alg.adsupport;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.vo.BiasAndConfidenceDo;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetSmoothDo;
import cn.com.talrevex.nezha.alg.alg.vo.KaAdvertSupportInfo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

public class KaAdvertSupport {




    //广告支持波动计算，新版
    public static Double circuitBreakerNew( KaAdvertSupportInfo supportAdvert) {
        // 0.5 is the fallback when the info is empty or circuitBreaker returns null because there
        // is no positive support cost.
        Double ret = 0.5;
        if (AssertUtil.isEmpty(supportAdvert)){
            return  ret;
        }
        Double circuitBreakerFactor = circuitBreaker(supportAdvert);
        if(circuitBreakerFactor != null){
            ret = circuitBreakerFactor;
        }
        return ret;
    }

    // 广告支持波动计算，前版
    public static Double circuitBreaker(KaAdvertSupportInfo supportAdvert) {
        // A null result means there is no positive support cost, so no score can be formed.
        Double ret = null;
        if (AssertUtil.isEmpty(supportAdvert)){
            return  ret;
        }
        KaAdvertSupportInfo adDo = supportAdvert;

        if(adDo == null || adDo.getSupportCost() == null  || adDo.getSupportCost() <= 0 ){
            return ret;
        }

        BiasAndConfidenceDo adBias = costBias(adDo.getConsume(), adDo.getConvertPV(), adDo.getSupportCost(),1);
        BiasAndConfidenceDo adSlotBias  = costBias(adDo.getAppConsume(), adDo.getAppConvertPV(),adDo.getSupportCost(),2);
        Double breakerScore = circuitBreaker(adBias,adSlotBias);
        ret = breakerScore;
        return ret;
    }

    /**
     * The score is the product of six weights, so one zero weight anywhere gives 0. For example,
     * bias factors 0.75 and 4, cost weights 0.8 and 1, and effect weights 0.8 and 1 give
     * 0.75*4*0.8*1*0.8*1 = 1.92.
     */
    public static Double circuitBreaker(BiasAndConfidenceDo adBias,BiasAndConfidenceDo adSlotBias ){
        Double breakerScore = 0.0;
        Double biasFactor = adBias.getBiasFactor() * adSlotBias.getBiasFactor();
        Double confidenceCostWeight = adBias.getConfidenceCostWeight() * adSlotBias.getConfidenceCostWeight();
        Double confidenceEffectWeight = adBias.getConfidenceCostEffectWeight() * adSlotBias.getConfidenceCostEffectWeight();
        breakerScore = biasFactor * confidenceCostWeight * confidenceEffectWeight;
        return DataUtil.formatDouble(breakerScore,3);
    }

    /**
     * Bias and the effect weights are computed only when aFee > 0. Otherwise only consume, bias
     * and confidence are set, and bias and confidence stay 0.
     */
    public static BiasAndConfidenceDo costBias(Long consume,Long landingPageClickPV,long aFee ,int type){
        BiasAndConfidenceDo  ret = new   BiasAndConfidenceDo() ;
        Double  bias = 0D;
        Double confidence = 0D;
        Double costConfidenceWeight = 1.1;
        Double costEffectConfidenceWeight = 1.1;
        Double globalBiasFactor = 2D;
        Double slotBiasFactor = 20D;

        if(aFee > 0){

            if(consume == null){
                consume = 0L;
            }

            if(landingPageClickPV == null){
                landingPageClickPV = 0L;
            }

            // A consume of 0 or 1 is treated as no spend, so bias and confidence stay 0.
            if(consume <= 1){
                bias = 0D;
                confidence = 0D;
            }else if(landingPageClickPV != null && landingPageClickPV >= 1){
                //偏差
                bias = DataUtil.division( consume,   aFee * landingPageClickPV,3  )  - 1d ;
                // Confidence is spend per unit of fee. For example, consume 5000 with aFee 100
                // gives 50, which maps to effect weight 0.8.
                confidence =  DataUtil.division( consume, aFee ,2 );
            }else{
                // Without clicks the bias is the raw spend-to-fee ratio, not a deviation from 1.
                bias = DataUtil.division(consume,aFee,3);
                confidence = DataUtil.division(consume,aFee,2);
            }

            // A bias above the last bucket falls back to the default passed in here, which is 2
            // for the global table and 20 for the slot table.
            if(type == 1){
                // 计算全局偏差置信度权重
                globalBiasFactor = getConfidenceWeight(bias,globalBiasBucket, globalBiasWeight, globalBiasFactor) ;
                ret.setBiasFactor(globalBiasFactor);
            }else{
                // 计算速推偏差置信度权重
                slotBiasFactor = getConfidenceWeight(bias,slotBiasBucket, slotBiasWeight, slotBiasFactor) ;
                ret.setBiasFactor(slotBiasFactor);
            }

            //计算消耗
            costConfidenceWeight = getConfidenceWeight(consume/100,costWeightBucket, costWeight, costConfidenceWeight) ;
            //计算转化率
            costEffectConfidenceWeight = getConfidenceWeight(confidence,costEffectWeightBucket, costEffectWeight, costEffectConfidenceWeight) ;
            ret.setConfidenceCostWeight(costConfidenceWeight);
            ret.setConfidenceCostEffectWeight(costEffectConfidenceWeight);
        }

        //设置额度，偏差，置信度
        ret.setConsume(consume);
        ret.setBias(bias);
        ret.setConfidence(confidence);

        return ret;
    }

    //出价因子计算
    public static Double biddingFactor( BudgetSmoothDo budgetSmoothDo, KaAdvertSupportInfo advertSupportInfoDo ,String  expNum){
        // 1.0 means no adjustment. It is returned when either input is empty or when the
        // volatility score is 0.99 or more.
        Double ret = 1.0;
        if(AssertUtil.isAnyEmpty(advertSupportInfoDo,budgetSmoothDo)){
            return ret;
        }
        //广告支持波动
        Double circuitBreakerFactor = circuitBreakerNew(advertSupportInfoDo);

        //预算消耗比
        Double ratio = budgetSmoothDo.getRatio() == null ?  0.9  : budgetSmoothDo.getRatio() ;

        // Empty inputs here fall back to the lower limit, not to the neutral 1.0.
        if(AssertUtil.isAnyEmpty(ratio,circuitBreakerFactor) ){
            return advertSupportInfoDo.getLowerLimit();
        }

        // 当波动因子小于0.99时，按支持比例与预算消耗比加权得到因子。 出价因子 =最低出价因子+（最高出价因子-最低出价因子）*加权值
        if (circuitBreakerFactor < 0.99) {

            // Capping at 0.99 keeps 1 - ratio at 0.01 or more.
            ratio = ratio < 0.99?ratio:0.99;

            double supportRatio = supportRatio( advertSupportInfoDo );

            // Example: supportRatio 0.6 and ratio 0.5 give 0.3 + 0.25 = 0.55. With limits 1.0 and
            // 2.0 the next step yields 1.55.
            double factor = 0.5 * supportRatio + 0.5 * (1 - ratio );

            // 出价因子计算
            double smoothFactor = advertSupportInfoDo.getLowerLimit() + ( advertSupportInfoDo.getUpperLimit() - advertSupportInfoDo.getLowerLimit() ) * factor;

            smoothFactor = MathBase.noiseSmoother(smoothFactor, advertSupportInfoDo.getLowerLimit() , advertSupportInfoDo.getUpperLimit());

            //白名单实验广告单独设置相关规则
            if(  "exp".equals(expNum) && advertSupportInfoDo.getIsWhite()  ){
                //预测转化率 预算最低转化基数
                double a1 = division(advertSupportInfoDo.getPreCvr(),advertSupportInfoDo.getCvrLimit());
                // a1 控制在 [0.7 , 1.5] 区间
                a1 = Math.max( Math.min(a1,1.5), 0.7);
                smoothFactor =  smoothFactor * a1;
                // The smoother's lower bound is 1 here, not the ad's lower limit.
                smoothFactor = MathBase.noiseSmoother(smoothFactor, 1 , advertSupportInfoDo.getUpperLimit());

            }

            ret = DataUtil.formatDouble(smoothFactor,4);
        }

        return ret;
    }

    /**
     * Returns 0 instead of failing when either value is null or the divisor is zero.
     */
    public static Double division (  Double v1,Double v2 ){
        Double ret;
        if( v1 == null || v2 == null || v2 == 0 ){
            ret = 0D;
        }
        else{
            ret =  v1 /v2;
        }
        return ret;
    }

    //计算支持广告消耗成功比例
    public static Double supportRatio(KaAdvertSupportInfo advertSupportInfoDo){
        // 1.0 is returned when the info or either launch count is missing.
        double ret = 1.0;
        if( AssertUtil.isAnyEmpty( advertSupportInfoDo )  ){
            return ret;
        }

        if(advertSupportInfoDo.getSupportLaunch() == null   || advertSupportInfoDo.getAppSupportLaunch() == null ){
            return ret;
        }

        // Adding 1 keeps the divisor nonzero when the limit is 0.
        double advertRatio = advertSupportInfoDo.getSupportLaunch() /(advertSupportInfoDo.getAdvertLaunchLimit() + 1D);
        double appRatio = advertSupportInfoDo.getAppSupportLaunch() /(advertSupportInfoDo.getAppLaunchLimit() + 1D);

        // The support table falls as the ratio grows, so more use of the limit gives a lower
        // weight. A ratio above 1 takes the default 0.1.
        double advertRatioWeight = getConfidenceWeight(advertRatio, supportRatioBucket, supportRatioWeight, 0.1);
        double appRatioWeight = getConfidenceWeight(appRatio, supportRatioBucket, supportRatioWeight,0.1);
        // The app ratio counts 0.7 and the ad ratio 0.3. For example, app ratio 0.25 interpolates
        // to 0.45 and ad ratio 0 gives 1, so the result is 0.315 + 0.3 = 0.615.
        double ratioWeight = 0.7 * appRatioWeight + 0.3 * advertRatioWeight;

        return ratioWeight;

    }


    /**
     * 获取映射之后置信度权重
     */

    public static Double getConfidenceWeight(double value, double[] bucketList, double[] weightList,  double defaultValue) {
        // The default is used when the arrays are missing, when their lengths differ, or when the
        // value exceeds every bound.
        double ret = defaultValue;

        if (bucketList != null && bucketList.length > 0) {
            if (weightList != null && weightList.length == bucketList.length) {
                double lastWeight = weightList[0];
                double lastBound = bucketList[0];

                for (int i = 0; i < bucketList.length; i++) {
                    double bound = bucketList[i];

                    // The first bound that is at least the value is chosen, so buckets must be
                    // ascending. A value at or below bucket[0] gets weight[0].
                    if (value <= bound) {
                        double curWeight = weightList[i];
                        double curBound = bucketList[i];

                        if (i > 0) {
                            // This interpolates linearly between the previous and current bound.
                            // For example, 0.4 in the global table lies between 0.3 (weight 0.5)
                            // and 0.5 (weight 1), giving 0.5 + 0.5*0.1/0.2 = 0.75.
                            ret = lastWeight + (curWeight - lastWeight) * (value - lastBound) / (curBound - lastBound);
                        } else {
                            ret = curWeight;
                        }
                        break;
                    } else {
                        lastWeight = weightList[i];
                        lastBound = bucketList[i];
                    }
                }
            }
        }
        return DataUtil.formatDouble(ret,3);
    }

    //广告消耗区间
    static double[] costWeightBucket = { 50D, 200D, 500D, 1000D , 2000D};
    /**
     * Bounds are in consume/100, so spend up to 5000 gives weight 0.
     */
    static double[] costWeight = { 0D  , 0.3D  , 0.8D , 1D , 1D };
    //广告转化区间
    static double[] costEffectWeightBucket = { 10D,  20D, 50D ,100D ,200D};
    /**
     * Bounds are on consume/aFee, the confidence value from costBias.
     */
    static double[] costEffectWeight = {  0D , 0.3D, 0.8D,1D , 1D};
    //速推偏差区间
    static double[] slotBiasBucket = { 0D, 0.1D , 0.2D ,0.3D , 0.4D, 0.5D ,0.6D, 1D , 2D , 3d, 5D};
    /**
     * Slot weights keep growing up to 16 at a bias of 5, and anything higher takes the default 20.
     */
    static double[] slotBiasWeight = {  0D,  1D ,  2D , 3D ,  4D,  5D , 6D   , 7D  , 8D  ,10D , 16D };
    //全局偏差区间
    static double[] globalBiasBucket = { 0.0D, 0.1D , 0.2D, 0.3D, 0.5D, 1D ,2D  };
    /**
     * Global weights stay low until a bias of 0.3, then reach 1 at 0.5.
     */
    static double[] globalBiasWeight = {  0.1D,  0.12D, 0.18D, 0.5D, 1D  ,1D  ,2D  };
    //支持调基比例
    static double[] supportRatioBucket = {  0D, 0.1D ,0.2D, 0.3D ,0.5D, 0.8D  ,1D };
    /**
     * This table falls from 1 at ratio 0 to 0 at ratio 1.
     */
    static double[] supportRatioWeight = {   1D,  0.8D,0.6D, 0.3D ,0.1D, 0.1D, 0D  };
    /**
     * Prints sample lookups: 0.75 for the global table and 4.0 for the slot table at a bias of
     * 0.4, then 0.8 for cost at 500 and 0.8 for effect at 50.
     */
    public static void main(String[] args) {
        double i = getConfidenceWeight(0.4D, globalBiasBucket, globalBiasWeight, 2D);
        System.out.println(i);

        double slotBiasFactor = getConfidenceWeight(0.4D, slotBiasBucket, slotBiasWeight , 2D);
        System.out.println(slotBiasFactor);

        double costConfidenceWeight = getConfidenceWeight(500D, costWeightBucket, costWeight , 1.1D);
        double costEffectConfidenceWeight = getConfidenceWeight(50D, costEffectWeightBucket, costEffectWeight, 1.1D);

        System.out.println(costConfidenceWeight);
        System.out.println(costEffectConfidenceWeight);

    }



}
