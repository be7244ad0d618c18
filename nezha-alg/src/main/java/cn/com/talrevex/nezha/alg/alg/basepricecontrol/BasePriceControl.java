/*
 * Turns one day of launch, cost and conversion counters into two give-up probabilities, one used
 * for final fees up to 5 and one for fees above 5 up to 10, and later draws random give-up
 * decisions from them. basePriceControl calls getBasePriceRatio to derive level ratios and a
 * cost-per-conversion bias, copies the previous result's probabilities onto the new result, then
 * lets updateProb2 or updateProb3 scale them by manage type. The list form keys results by
 * BasePriceInfo, whose identity is four ids, so its returned map can be passed back as the
 * previous-result map on the next run. giveUpControl reads such a map alongside a fee per key.
 */
package cn.com.talrevex.nezha.alg.alg.basepricecontrol;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BasePriceControl {
    private final static Logger logger = LoggerFactory.getLogger(BasePriceControl.class);


    /**
     * If getBasePriceRatio throws, the warning is logged and the fresh result is kept, so a value
     * is still returned. The previous probabilities are copied in before the update because
     * updateProb2/3 multiply the current value, so each run compounds on the last; a carried value
     * that is null starts from 0.5 (level 5) or 0.4 (level 10).
     */
    public static BasePriceResult basePriceControl(BasePriceInfo basePriceInfo,  BasePriceResult lastBasePriceResult, BasePriceParams basePriceParams){
        BasePriceResult ret = new BasePriceResult();
        if(AssertUtil.isEmpty(basePriceInfo)){
            return ret;
        }
        // Samples about one call in a thousand, so the parameters reach the log without one line
        // per call.
        if(Math.random() < 0.001){logger.info("params basePriceParams:{}", basePriceParams);}
        // 更新前一天的result
        try {
            ret = getBasePriceRatio(basePriceInfo);
        } catch (Exception e) {
            logger.warn("getBasePriceRatio happend error,lastBasePriceInfo={}",JSON.toJSONString(basePriceInfo),e);
        }
        if(lastBasePriceResult != null) {
            ret.setGiveUpProb5(lastBasePriceResult.getGiveUpProb5());
            ret.setGiveUpProb10(lastBasePriceResult.getGiveUpProb10());
        }
        // Only manage types 2 and 3 update the probabilities, each with its own parameter set; any
        // other type returns the carried-over values unchanged.
        if(basePriceInfo.manageType == 2){updateProb2(ret, basePriceParams);}
        if(basePriceInfo.manageType == 3){updateProb3(ret, basePriceParams);}
        if(Math.random() < 0.001){logger.info("basePriceControl GiveUpProb5:{} GiveUpProb10:{}", ret.getGiveUpProb5(), ret.getGiveUpProb10());}
        return ret;
    }

    /**
     * Each new probability is the previous one times (learning rate + noiseSmoother of 10 × level
     * ratio), then passed through noiseSmoother again with the give-up limit parameters.
     * basePriceParams is read before the null check on basePriceResult, so it must be non-null
     * even then.
     */
    public static void updateProb2(BasePriceResult basePriceResult,  BasePriceParams basePriceParams){
        Double ret5 = 0.2, ret10 = 0.2, totalLearnRate5, totalLearnRate10;
        Double giveUpLowerLimit, giveUpUpperLimit, level5RatioLimit, level10RatioLimit;
        totalLearnRate5 = basePriceParams.totalLearnRate2;
        totalLearnRate10 = basePriceParams.totalLearnRate2_2;
        giveUpLowerLimit = basePriceParams.giveUpLowerLimit2;
        giveUpUpperLimit = basePriceParams.giveUpUpperLimit2;
        level5RatioLimit = basePriceParams.level5RatioLimit2;
        level10RatioLimit = basePriceParams.level10RatioLimit2;
        if(basePriceResult == null){return;}
        Double giveUpProb5 = basePriceResult.getGiveUpProb5();
        if(giveUpProb5 == null){ giveUpProb5 = 0.5D;}
        Double giveUpProb10 = basePriceResult.getGiveUpProb10();
        if(giveUpProb10 == null){ giveUpProb10 = 0.4D;}
        Double level5Ratio = basePriceResult.level5Ratio;
        Double level10Ratio = basePriceResult.level10Ratio;
        Double orientCostConvertBias = basePriceResult.orientCostConvertBias;
        // Per level exactly one of the >= and < branches runs, so the 0.2 start value is replaced
        // unless the ratio is NaN, where both comparisons are false. Example: level5Ratio 0.03 at
        // or above its limit sends 0.3, 0.2 and 1 to noiseSmoother, and that plus totalLearnRate5
        // scales giveUpProb5.
        if(level5Ratio >= level5RatioLimit){
            Double totalFactor1 = MathBase.noiseSmoother(10 * level5Ratio, 0.2, 1D);
            Double totalFactor = totalLearnRate5 + totalFactor1;
            ret5 = giveUpProb5 * totalFactor;
            ret5 = MathBase.noiseSmoother(ret5, 0.5, giveUpUpperLimit);
        }
        if(level10Ratio >= level10RatioLimit){
            Double totalFactor2 = MathBase.noiseSmoother(10 * level10Ratio, 0.5, 1D);
            Double totalFactor = totalLearnRate10 + totalFactor2;
            ret10 = giveUpProb10 * totalFactor;
            ret10 = MathBase.noiseSmoother(ret10, 0.5, giveUpUpperLimit);
        }
        // Below the limit both noiseSmoother calls get smaller arguments, and the final one takes
        // giveUpLowerLimit and 0.5 instead of 0.5 and giveUpUpperLimit.
        if(level5Ratio < level5RatioLimit){
            Double totalFactor1 = MathBase.noiseSmoother(10 * level5Ratio, 0.05, 0.5);
            Double totalFactor = totalLearnRate5 + totalFactor1;
            ret5 = giveUpProb5 * totalFactor;
            ret5 = MathBase.noiseSmoother(ret5, giveUpLowerLimit, 0.5);
        }
        if(level10Ratio < level10RatioLimit){
            Double totalFactor2 = MathBase.noiseSmoother(10 * level10Ratio, 0.1, 0.8);
            Double totalFactor = totalLearnRate10 + totalFactor2;
            ret10 = giveUpProb10 * totalFactor;
            ret10 = MathBase.noiseSmoother(ret10, giveUpLowerLimit, 0.5);
        }
        ret5 = DataUtil.formatDouble(ret5, 3);
        ret10 = DataUtil.formatDouble(ret10, 3);
        basePriceResult.setGiveUpProb5(ret5);
        basePriceResult.setGiveUpProb10(ret10);
    }

    /**
     * Same steps as updateProb2, but with the type-3 parameters and different first noiseSmoother
     * arguments: 0.4 and 0.8 at or above the limits, 0.1 and 0.2 below.
     */
    public static void updateProb3(BasePriceResult basePriceResult,  BasePriceParams basePriceParams){
        Double ret5 = 0.2, ret10 = 0.2, totalLearnRate5, totalLearnRate10;
        Double giveUpLowerLimit, giveUpUpperLimit,  level5RatioLimit, level10RatioLimit;
        totalLearnRate5 = basePriceParams.totalLearnRate3;
        totalLearnRate10 = basePriceParams.totalLearnRate3_2;
        giveUpLowerLimit = basePriceParams.giveUpLowerLimit3;
        giveUpUpperLimit = basePriceParams.giveUpUpperLimit3;
        level5RatioLimit = basePriceParams.level5RatioLimit3;
        level10RatioLimit = basePriceParams.level10RatioLimit3;
        if(basePriceResult == null){return;}
        Double giveUpProb5 = basePriceResult.getGiveUpProb5();
        if(giveUpProb5 == null){ giveUpProb5 = 0.5D;}
        Double giveUpProb10 = basePriceResult.getGiveUpProb10();
        if(giveUpProb10 == null){ giveUpProb10 = 0.4D;}
        Double level5Ratio = basePriceResult.level5Ratio;
        Double level10Ratio = basePriceResult.level10Ratio;
        Double orientCostConvertBias = basePriceResult.orientCostConvertBias;
        if(level5Ratio >= level5RatioLimit){
            Double totalFactor1 = MathBase.noiseSmoother(10 * level5Ratio, 0.4, 1D);
            Double totalFactor = totalLearnRate5 + totalFactor1;
            ret5 = giveUpProb5 * totalFactor;
            ret5 = MathBase.noiseSmoother(ret5, 0.5, giveUpUpperLimit);
        }
        if(level10Ratio >= level10RatioLimit){
            Double totalFactor2 = MathBase.noiseSmoother(10 * level10Ratio, 0.8, 1D);
            Double totalFactor = totalLearnRate10 + totalFactor2;
            ret10 = giveUpProb10 * totalFactor;
            ret10 = MathBase.noiseSmoother(ret10, 0.5, giveUpUpperLimit);
        }
        if(level5Ratio < level5RatioLimit){
            Double totalFactor1 = MathBase.noiseSmoother(10 * level5Ratio, 0.1, 0.5);
            Double totalFactor = totalLearnRate5 + totalFactor1;
            ret5 = giveUpProb5 * totalFactor;
            ret5 = MathBase.noiseSmoother(ret5, giveUpLowerLimit, 0.5);
        }
        if(level10Ratio < level10RatioLimit){
            Double totalFactor2 = MathBase.noiseSmoother(10 * level10Ratio, 0.2, 0.8);
            Double totalFactor = totalLearnRate10 + totalFactor2;
            ret10 = giveUpProb10 * totalFactor;
            ret10 = MathBase.noiseSmoother(ret10, giveUpLowerLimit, 0.5);
        }
        ret5 = DataUtil.formatDouble(ret5, 3);
        ret10 = DataUtil.formatDouble(ret10, 3);
        basePriceResult.setGiveUpProb5(ret5);
        basePriceResult.setGiveUpProb10(ret10);
    }


    /**
     * 获取基础缩放比例
     * @param basePriceInfo
     * @return
     */
    public static BasePriceResult getBasePriceRatio(BasePriceInfo basePriceInfo){

        BasePriceResult ret = new BasePriceResult();
        // 定向级天粒度放出比例
        Double level5Ratio = 0D;
        Double level10Ratio = 0D;
        Double level15Ratio = 0D;
        // 定向级转化成本 与 上次出价均值比较
        Double orientCostConvertToday = basePriceInfo.orientConvertToday != 0 ? basePriceInfo.orientCostToday / (double)basePriceInfo.orientConvertToday : (double)basePriceInfo.orientCostToday;
        Double orientCostConvertBias = basePriceInfo.afee != 0 ? orientCostConvertToday / basePriceInfo.afee : 1D;
        // 定向级天粒度放出比例
        Double orientLevel5Ratio = 0D, orientLevel10Ratio = 0D, orientLevel15Ratio = 0D;
        // Each ratio is that price level's share of today's launches; with no launches all three
        // stay 0 instead of dividing by zero.
        if(basePriceInfo.orientLaunchToday > 0){
            orientLevel5Ratio =  basePriceInfo.orientLevel5PriceLaunchToday / (double)basePriceInfo.orientLaunchToday;
            orientLevel10Ratio =  basePriceInfo.orientLevel10PriceLaunchToday / (double)basePriceInfo.orientLaunchToday;
            orientLevel15Ratio =  basePriceInfo.orientLevel15PriceLaunchToday / (double)basePriceInfo.orientLaunchToday;
        }
        // 定向定位坑位天粒度放出比例
        Double orientSlotLevel5Ratio = 0D, orientSlotLevel10Ratio = 0D, orientSlotLevel15Ratio = 0D;
        if(basePriceInfo.orientSlotLaunchToday > 0){
            orientSlotLevel5Ratio =  basePriceInfo.orientSlotLevel5PriceLaunchToday / (double)basePriceInfo.orientSlotLaunchToday;
            orientSlotLevel10Ratio =  basePriceInfo.orientSlotLevel10PriceLaunchToday / (double)basePriceInfo.orientSlotLaunchToday;
            orientSlotLevel15Ratio =  basePriceInfo.orientSlotLevel15PriceLaunchToday / (double)basePriceInfo.orientSlotLaunchToday;
        }
        // 分情况赋值 --- 定向数据量比较足
        if(basePriceInfo.orientLaunchToday > 200){
            // 定向下定位坑位的数据量足
            if((basePriceInfo.orientSlotLaunchToday) >= 100){
                level5Ratio = 0.7D * orientSlotLevel5Ratio + 0.3D * orientLevel5Ratio;
                level10Ratio = 0.7D * orientSlotLevel10Ratio + 0.3D * orientLevel10Ratio;
                level15Ratio = 0.7D * orientSlotLevel15Ratio + 0.3D * orientLevel15Ratio;
            }
            else{
                level5Ratio = orientLevel5Ratio;
                level10Ratio = orientLevel10Ratio;
                level15Ratio = orientLevel15Ratio;
            }

        }
        ret.setLevel5Ratio(level5Ratio);
        ret.setLevel10Ratio(level10Ratio);
        ret.setLevel15Ratio(level15Ratio);
        ret.setOrientCostConvertBias(orientCostConvertBias);
        return ret;
    }

    /**
     * 根据缩放比例 放弃生成新的系数
     * @param basePriceInfoList,basePriceParams
     * @return
     */
    public static Map<BasePriceInfo, BasePriceResult> basePriceControl(List<BasePriceInfo> basePriceInfoList, Map<BasePriceInfo, BasePriceResult> lastBasePriceResultMap, BasePriceParams basePriceParams){
        Map<BasePriceInfo, BasePriceResult> ret = new HashMap<>();
        if(AssertUtil.isAnyEmpty(basePriceInfoList, basePriceParams)){
            return ret;
        }
        for(BasePriceInfo basePriceInfo: basePriceInfoList){
            BasePriceResult lastBasePriceResult = null;
            if(lastBasePriceResultMap != null){
                lastBasePriceResult = lastBasePriceResultMap.get(basePriceInfo);
            }
            BasePriceResult result = basePriceControl(basePriceInfo, lastBasePriceResult, basePriceParams);
            if(result != null){
                ret.put(basePriceInfo, result);
            }
        }
        return ret;
    }

    /**
     * Draws one uniform number per key and gives up when it is at or below the probability of the
     * key's fee band: fees up to 5 use prob5, above 5 up to 10 use prob10, and higher fees never
     * give up. Example: prob5 0.3, fee 4, draw 0.25 gives true. finalFeeMap must hold a fee for
     * every key, as it is unboxed in the comparison; each key gets an entry, false when no band
     * matches.
     */
    public static <T> Map<T, Boolean>  giveUpControl(Map<T, BasePriceResult> basePriceResultMap, Map<T, Long> finalFeeMap, Integer biddingAdvertNum){
        Map<T, Boolean> ret = new HashMap<>();
        if(AssertUtil.isAnyEmpty(basePriceResultMap)){
            return ret;
        }
        for(Map.Entry<T, BasePriceResult> entry: basePriceResultMap.entrySet()){
            T key = entry.getKey();
            BasePriceResult basePriceResult = entry.getValue();
            Double getGiveUpProb5 = basePriceResult.getGiveUpProb5();
            Double getGiveUpProb10 = basePriceResult.getGiveUpProb10();
            Long finalFee = finalFeeMap.get(key);
            Random r = new Random();  //声明Random类的对象
            Double x = r.nextDouble(); //得到一个0~1之间的随机数
            Boolean giveUp = false;
            if (finalFee <= 5  && getGiveUpProb5 != null && x <= getGiveUpProb5) {
                giveUp = true;
            }
            if (finalFee > 5 && finalFee <= 10 && getGiveUpProb10 != null && x <= getGiveUpProb10) {
                giveUp = true;
            }
            if (giveUp != null) {
                ret.put(key, giveUp);
            }
        }
        return ret;
    }
}
