/*
 * Merges past and current page-view statistics (count, sum, sum of squares) into decayed running
 * totals, then derives a mean and standard deviation from them. merge reads the totals from the
 * first object's past fields and the new counts from the second object's current fields.
 * getDecayFactor picks one factor from both PV counts, and the two mergeNew overloads apply it to
 * each total. updateMeanAndSD then writes the mean and SD only when the totals are large enough.
 * The result is written into the current object itself, which is then returned.
 */
package cn.com.talrevex.nezha.alg.stat;

import cn.com.talrevex.nezha.alg.api.vo.PreDcvrStatInfo;
import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class DcvrStatMerger implements Serializable {

    public static PreDcvrStatInfo merge(PreDcvrStatInfo pastStatInfo, PreDcvrStatInfo currentStatInfo){
        PreDcvrStatInfo ret = new PreDcvrStatInfo();
        if (pastStatInfo == null){
            pastStatInfo = new PreDcvrStatInfo();
        }
        if (currentStatInfo == null){
            currentStatInfo = new PreDcvrStatInfo();
        }
        // From here on, every setter changes the caller's current object, because that object is
        // what is returned; the instance created above is only used when currentStatInfo is null.
        ret = currentStatInfo;
        // One factor is chosen and applied to all three totals, so the count, the sum and the sum
        // of squares decay at the same rate and stay consistent with each other.
        Double decayFactor = getDecayFactor(pastStatInfo.getPastPV(),currentStatInfo.getCurrentPV());
        Long pv = mergeNew(pastStatInfo.getPastPV(),currentStatInfo.getCurrentPV(),decayFactor);
        Double sum = mergeNew(pastStatInfo.getPastSum(),currentStatInfo.getCurrentSum(),decayFactor);
        Double squareSum = mergeNew(pastStatInfo.getPastSquareSum(),currentStatInfo.getCurrentSquareSum(),decayFactor);
        //存入返回值
        ret.setPastPV(pv);
        ret.setPastSum(sum);
        ret.setPastSquareSum(squareSum);
        //更新均值方差
        updateMeanAndSD(ret,pv,sum,squareSum);
        ret.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
        return ret;
    }

    /***
     * 更新均值和方差
     */
    public static void updateMeanAndSD(PreDcvrStatInfo preDcvrStatInfo,Long pv,Double sum,Double squareSum){
        // When any threshold fails, the merge mean and SD fields keep whatever values the object
        // already held.
        if (preDcvrStatInfo != null && pv > 5000 && sum > 0.001 && squareSum > 0.0001){
            //大于最低的PV阈值再计算方差
            Double mean = sum / pv;
            // Worked example: pv=10000, sum=3949.694048, squareSum=1682.100279 gives mean≈0.39497,
            // squareSum/9999≈0.168227 and mean²≈0.156001, so variance≈0.012226 and sd≈0.1106,
            // which is inside both bounds.
            Double variance = squareSum/(pv - 1) - mean * mean;
            // A negative variance makes Math.sqrt return NaN, and that NaN is what gets passed to
            // the boundary step.
            Double sd = Math.sqrt(variance);
            //越界截断
            mean = MathUtil.stdwithBoundary(mean,0.03,0.9);
            sd = MathUtil.stdwithBoundary(sd,0.01,0.3);
            //保留4位小数
            preDcvrStatInfo.setMergeMean(DataUtil.formatDouble(mean,4));
            preDcvrStatInfo.setMergeSD(DataUtil.formatDouble(sd,4));
        }
    }

    /***
     * 合并计算，历史和当下
     */
    public static Long mergeNew(Long passValue,Long currentValue,Double decayFactor){
        //定义
        Long ret = null;
        //指定值
        if (passValue == null){
            passValue = 0l;
        }
        if (currentValue == null){
            currentValue = 0l;
        }
        //默认衰减系数1
        if (decayFactor == null) {
            // A null factor means the history is kept in full, so the past and current values are
            // simply added.
            ret = passValue + currentValue;
        }else {
            // Example: past=10000, current=10000, factor=0.96 gives 0.96*10000+10000 = 19600.0,
            // which is then converted back to a Long.
            ret = DataUtil.double2Long(decayFactor * passValue + currentValue);
        }
        return ret;
    }

    /***
     * 合并计算，历史和当下
     */
    public static Double mergeNew(Double passValue,Double currentValue,Double decayFactor){
        //定义
        Double ret = null;
        //指定值
        if (passValue == null){
            passValue = 0.0;
        }
        if (currentValue == null){
            currentValue = 0.0;
        }
        //默认无衰减，衰减系数1
        if (decayFactor == null) {
            ret = passValue + currentValue;
        }else {
            ret = decayFactor * passValue + currentValue;
        }
        return ret;
    }

    /***
     * 获取尝试衰减的值
     */
    public static Double getDecayFactor(Long pastPv,Long currentPv){
        Double ret = 0.0d;
        //历史数据小于阈值，不作任何处理
        if (pastPv == null || pastPv < 10000){
            ret = null;
        }else {
            //历史数据大于阈值，且当前数据不小于1000，强劲衰减; 否则较轻微衰减
            if (currentPv != null && currentPv >= 1000){
                ret = 0.96;
            }else {
                ret = 0.98;
            }
        }
        return ret;
    }

    /**
     * Runs a demo. The first call starts from empty history, so no decay applies and pv=10000.
     * Because merge returns the current object, ret and currentStatInfo are the same instance
     * after that call. Each later loop therefore passes that one object as both past and current,
     * and the second call decays with 0.96, giving pv=19600.
     */
    public static void main(String args[]){
        PreDcvrStatInfo pastStatInfo = new PreDcvrStatInfo();
        pastStatInfo.setPastPV(10000l);
        pastStatInfo.setPastSum(1000d);
        pastStatInfo.setPastSquareSum(10d);

        PreDcvrStatInfo currentStatInfo = new PreDcvrStatInfo();
        currentStatInfo.setCurrentPV(10000l);
        currentStatInfo.setCurrentSum(3949.694048);
        currentStatInfo.setCurrentSquareSum(1682.1002790000002);
        PreDcvrStatInfo ret = merge(null, currentStatInfo);
        System.out.println(JSON.toJSONString(ret));
        for (int i = 0;i < 10 ;i++){
            ret = merge(ret,currentStatInfo);
            System.out.println(JSON.toJSONString(ret));
        }
    }
}
