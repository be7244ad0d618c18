/*
 * Lombok generates accessors for six primitive long counters that default to 0, and static helpers
 * derive ratios from them, each returning a fallback on null input instead of throwing.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

@Data
public class AdxBaseStatDo {

    private long reqCnt;

    private long bidCnt;

    private long impCnt;

    private long clickCnt;

    private long adxFee;

    private long adFee;


    public static Double getShareRate(AdxBaseStatDo adxBaseStatDo){
        Double ret =1.000;
        // For null input or an adFee of 1000 or less, no ratio is computed and 1.0 is returned.
        if(adxBaseStatDo!=null&&adxBaseStatDo.getAdFee()>1000){

            ret = DataUtil.division(adxBaseStatDo.getAdxFee(),adxBaseStatDo.getAdFee(),3);

        }
        return ret;
    }

    public static Double getSucRate(AdxBaseStatDo adxBaseStatDo){
        Double ret = null;

        // Returns null, not zero, unless bidCnt exceeds 1000, so callers must handle a missing
        // rate.
        if(adxBaseStatDo!=null&&adxBaseStatDo.getBidCnt()>1000){
            ret = DataUtil.division(adxBaseStatDo.getImpCnt(),adxBaseStatDo.getBidCnt(),3);
        }

        return ret;
    }

    public static Double getAvgPrice( AdxBaseStatDo adxBaseStatDo){

        Double ret = null;
        // Likewise null unless clickCnt exceeds 50.
        if(adxBaseStatDo!=null&&adxBaseStatDo.getClickCnt()>50){

            ret = DataUtil.division(adxBaseStatDo.getAdxFee(),adxBaseStatDo.getClickCnt(),3);

        }



        return ret;
    }



    /**
     * 按照分钟和天的大盘点击量为权重混合平均价格
     */
    public static Double getMergePrice(AdxBaseStatDo adxBaseStatDo1, AdxBaseStatDo adxBaseStatDo2){

        Double ret = null;

        Double  avgPriceMins = getAvgPrice(adxBaseStatDo1);

        Double  avgPriceDay = getAvgPrice(adxBaseStatDo2);


        // A null side falls back to the other side's average, which may itself be null.
        if(adxBaseStatDo1==null){
            return avgPriceDay;
        }

        if(adxBaseStatDo2==null){
            return avgPriceMins;
        }

        Double  weigh = DataUtil.division(adxBaseStatDo2.getClickCnt(),adxBaseStatDo2.getClickCnt()+adxBaseStatDo1.getClickCnt(),3);

        // If either average is missing, for example from 50 or fewer clicks, the day average alone
        // is returned, even when it is null.
        if(avgPriceMins == null || weigh == null ||avgPriceDay ==null){

            return avgPriceDay;

        }

        weigh  = MathUtil.stdwithBoundary(weigh,0.2,0.8);
        // With weigh 0.75 after the boundary step, day price 2.0 and minute price 4.0, the result
        // is 0.75*2.0 + 0.25*4.0 = 2.5.
        ret = weigh*avgPriceDay+(1.0-weigh)*avgPriceMins;

        return ret;
    }
}
