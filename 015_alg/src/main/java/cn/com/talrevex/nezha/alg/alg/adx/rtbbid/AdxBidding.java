/*
 * Computes an ADX bid price by filling in missing click-rate and click-value statistics and
 * blending them, then dividing their product by the ROI floor times an ROI factor. getAdxParPrice
 * starts from a default bid built from fixed constants and replaces it only when an AdxDo is
 * supplied. Statistics fall back from strategy level to resource level to fixed defaults, and are
 * then mixed according to the consumption figures. Group 129 with tag 2 also uses app-level
 * statistics and weights model predictions differently. getConCtr is a separate blend of a
 * statistical CTR and a model CTR, and main runs both on sample inputs.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rtbbid;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.adx.StrategyBid;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class AdxBidding {

    /**
     * Adx出价
     * @param adxDoInfo
     *
     *     groupId, groupTag, minRoi,
     *     preCtr, statCtr, statCtrResource, ideaAppStatCtr, resoAppStatCtr,
     *     predClickValue, recTfPreClickValue, statClickValue, statClickValueResource, ideaAppStatCva, resoAppStatCva
     * @param roiFactor
     *
     *     roi超参
     * @param advertConsume
     *
     *     "ideaDay": 素材当日消耗
     *     "ideaMs": 素材消耗
     *     "resourceMs": resource消耗
     * @return
     */
    public static Long getAdxParPrice(AdxDo adxDoInfo, Double roiFactor, Map<String,Long> advertConsume) {
        //1、基础配置
        Double defaultMinRoi = 1.0;//默认广告主roi
        // The ROI factor falls back to 1.0, and a supplied factor is passed to the helper together
        // with the range 0.3 to 1.7.
        Double defaultRoiFactor = 1.0;//默认roi超参
        Double lowerLimit = 0.3, upperLimit = 1.7;//roi超参的合法范围
        Double defaultPreCtr = 0.01; //默认Ctr
        Double defaultClickValue = 5.0;//默认Cva
        // Both limits are 500. The day limit decides whether the idea's own statistics are used at
        // all, and the ms limit is the fixed weight that resource-level statistics get in the
        // blend.
        Long advertConsumeDayLimit = 5L * 100;
        Long advertConsumeMsLimit = 5L * 100;//配置转化消耗
        //2、根据默认配置计算 基础出价
        //2.1、默认出价
        Long ret = Math.round(Math.floor(defaultPreCtr * defaultClickValue*1000 / (defaultMinRoi*defaultRoiFactor)));
        //2.2 计算真正出价
        if(AssertUtil.isNotEmpty(adxDoInfo)){
            //2.2.1、基础ctr
            Double statCtr = adxDoInfo.getStatCtr();//策略自身统计ctr
            Double statCtrResource = adxDoInfo.getStatCtrResource();//根据同素材已投放广告的ctr
            Double currentPreValue = adxDoInfo.getPreCtr();//dsp预估值
            Double ideaAppStatCtr = adxDoInfo.getIdeaAppStatCtr();//同策略包 下app_id,platFormId的素材ctr统计
            Double resoAppStatCtr = adxDoInfo.getResoAppStatCtr();//同素材 下app_id的ctr统计
            //2.2.2、转化价值
            Double statClickValue = adxDoInfo.getStatClickValue();//策略自身统计利润
            Double statClickValueResource = adxDoInfo.getStatClickValueResource();//根据同素材已投放广告的利润统计
            Double preAdClickValue = adxDoInfo.getPredClickValue();//预估点击价值
            Double recTfPreClickValue = adxDoInfo.getRecTfPreClickValue();//模型预估点击价值
            Double ideaAppStatCva = adxDoInfo.getIdeaAppStatCva();//同策略包 下app_id,platFormId的素材利润统计
            Double resoAppStatCva = adxDoInfo.getResoAppStatCva();//同素材 下app_id的利润统计

            // Resource-level values are repaired first so that the strategy-level values can fall
            // back to them. A null or negative statCtr therefore ends at statCtrResource, or at
            // 0.01 when that is also missing.
            if( statCtrResource==null || statCtrResource<0){ statCtrResource = defaultPreCtr;}
            if( statCtr==null || statCtr<0){ statCtr = statCtrResource;}//
            if( statClickValueResource==null || statClickValueResource<0){ statClickValueResource = defaultClickValue;}
            if( statClickValue==null || statClickValue<0){ statClickValue = statClickValueResource;}//转化价值,若该策略包下没有统计，就使用resource级别的转化

            Double statConCtr = statCtr;//综合ResourceCtr与自身Ctr
            Double statConCva = statClickValue;//综合ResourceCva与自身Cva
            // With no consumption map the strategy-level values are used unblended. Missing keys
            // count as 0.
            if(AssertUtil.isNotEmpty(advertConsume)){
                Long ideaAdvertConsumeDay = StrategyBid.nullToDefault(advertConsume.get("ideaDay"),0L);//每日消耗
                Long ideaAdvertConsumeMs = StrategyBid.nullToDefault(advertConsume.get("ideaMs"),0L);//素材消耗
                Long resourceAdvertConsumeMs = StrategyBid.nullToDefault(advertConsume.get("resourceMs"),0L);//resource消耗
                //简单基于消耗评估数据可靠程度
                statConCtr = DataUtil.division((ideaAdvertConsumeMs*statCtr+advertConsumeMsLimit*statCtrResource),(ideaAdvertConsumeMs+advertConsumeMsLimit),6);
                statConCva = DataUtil.division((ideaAdvertConsumeMs*statClickValue+advertConsumeMsLimit*statClickValueResource),(ideaAdvertConsumeMs+advertConsumeMsLimit),6);
                //当天消耗小于一定数量,使用resource级别Ctr与点击价值
                if(ideaAdvertConsumeDay<advertConsumeDayLimit){statConCtr= statCtrResource;statConCva = statClickValueResource;}
            }

            //2.2.3 针对特定策略使用 下载号的/下载应用的ctr与cva统计
            Long groupId = adxDoInfo.getGroupId();//策略id
			Integer groupTag = adxDoInfo.getGroupTag();//策略标签
            // isAllNotEmpty is checked first so that equals is never called on a null id or tag.
            if(AssertUtil.isAllNotEmpty(groupId,groupTag) && groupId.equals(129L) && groupTag.equals(2)){
                statConCtr = AdxStatData.nullToDefaultList(ideaAppStatCtr,resoAppStatCtr,statConCtr);
                statConCva = AdxStatData.nullToDefaultList(ideaAppStatCva,resoAppStatCva,statConCva);
            }

            //3、预估转化价值
            // 3.1、adx返回预估转化价值
            if(preAdClickValue!=null && preAdClickValue>=0){
                // A non-negative predicted click value is passed to the helper with the blended
                // value as the fallback and the range 0 to four times that value.
                statConCva = StrategyBid.getNormalValue(preAdClickValue,statConCva,statConCva*0,statConCva*4);
            }

            //4、最终计算出价
            //4.1、预估ctr（下载ctr）
            Double conCtr = AdxStatData.getConCtr(currentPreValue,statConCtr,0.8,0.0,4.0,0.02);
            //4.2、预估cva（下载使用统计,转化cva使用dsp预估值）
            Double preCvaWeight =0.0;
            // Only group 129 with tag 2 gives recTfPreClickValue a weight of 0.2 in getConValue.
            // Every other case passes 0.0.
            if(AssertUtil.isAllNotEmpty(groupId,groupTag) && groupId.equals(129L) && groupTag.equals(2)){
                preCvaWeight =0.2;
            }
            Double conCva = AdxStatData.getConValue(recTfPreClickValue,statConCva,preCvaWeight,0.0,2.0,1.0);

            //4.2、预估roi
            roiFactor = StrategyBid.getNormalValue(roiFactor,defaultRoiFactor,lowerLimit,upperLimit);//roi超参合理性
            Double minRoi = StrategyBid.nullToDefault(adxDoInfo.getMinRoi(),defaultMinRoi);//广告主最低roi

            //5、真正出价
            ret = Math.round( Math.floor(conCtr*conCva*1000  / (minRoi *roiFactor) ));
        }

        return ret;
    }

    /**
     * 预估下载率
     * @param statValue 基于下载的ctr（已经结合了广告位,素材维度了）
     * @param modelPreValue 模型预估值ctr
     * @return
     */
    public static Double getConCtr(Double statValue,Double modelPreValue){
        //1、基础配置
        Double preCtrFactor = 0.8;//预估值超参
        // CTR is kept within 0 to 0.9999. The model value's range is 0 to 4 times the statistical
        // CTR.
        Double defaultCtr = 0.01;//默认ctr
        Double fUpperLimit = 4.0,fLowerLimit = 0.0;//基于ctr周期内统计的预估值波动范围
        Double vUpperLimit = 0.9999,vLowerLimit = 0.0;//ctr取值范围

        //2、预估dsp,与策略包值合理性调控
        statValue = StrategyBid.getNormalValue(statValue,defaultCtr,vLowerLimit,vUpperLimit);
        // statValue is normalised on the previous line because its result sets both the fallback
        // and the bounds used here.
        modelPreValue = StrategyBid.getNormalValue(modelPreValue,statValue,statValue*fLowerLimit,statValue*fUpperLimit);//取统计ctr的0~4倍范围
        //3、计算预估ctr
        Double ret = preCtrFactor*modelPreValue + (1-preCtrFactor)*statValue;
        //4、预估ctr合理性
        ret = ret<vLowerLimit? vLowerLimit: (ret>vUpperLimit? vUpperLimit: ret);
        return ret;
    }





    /**
     * Runs sample inputs through getAdxParPrice and getConCtr, draws random list indexes, and
     * tries an exposure-discounted re-ranking. It only prints results.
     */
    public static void main(String[] args) {
        try{
            Map<String, Long> advertConsumeInfo = new HashMap<>();

            advertConsumeInfo.put("ideaDay",2000L);
            advertConsumeInfo.put("ideaMs",2000L);
            advertConsumeInfo.put("resourceMs",2000L);

            AdxDo adxDoInfo1 = new AdxDo();
            adxDoInfo1.setMinRoi(1.0);
            adxDoInfo1.setPreCtr(0.50164);
            adxDoInfo1.setStatCtr(0.953488372);
            adxDoInfo1.setStatClickValue(0.341463415);
            adxDoInfo1.setStatCtrResource(0.978723404);
            adxDoInfo1.setStatClickValueResource(0.250000000);
            adxDoInfo1.setPredClickValue(null);

            Double roiFactor = 1.00;

            Long testParPrice = getAdxParPrice(adxDoInfo1,roiFactor,advertConsumeInfo);
            System.out.println("testGetAdxParPrice:"+JSON.toJSONString(testParPrice));
            //预估ctr测试
            System.out.println("getConCtr:"+ JSON.toJSONString(getConCtr(0.6,0.1)));

            List<Long> ideaMaList = new ArrayList<>();
            ideaMaList.add(1L);
            ideaMaList.add(2L);

            // The upper bound of nextInt is exclusive, so with two entries the index is 0 or 1.
            int randomInd = ThreadLocalRandom.current().nextInt(0, ideaMaList.size());
            System.out.println("11:"+JSON.toJSONString(randomInd));
            System.out.println("11:"+JSON.toJSONString(ideaMaList.get(randomInd)));
            int randomInd1 = ThreadLocalRandom.current().nextInt(0, ideaMaList.size());
            System.out.println("11:"+JSON.toJSONString(randomInd1));
            System.out.println("11:"+JSON.toJSONString(ideaMaList.get(randomInd1)));


            Double[] rankScoreList = new Double[]{1.1,0.01,1.1,0.015};
            Integer[] expCntList = new Integer[]{3,100,0,0};
            // The very low start value lets the first score win. n stays null only when the array
            // is empty.
            double tmpScore = -1000000;
            Integer n = null;

            for(int i=0;i<rankScoreList.length;i++){
                Double rankScore = rankScoreList[i];
                Integer expCnt = expCntList[i];

                // Positive scores are shrunk by 10/(10+expCnt), and negative ones are pushed
                // further down by 2 minus that factor. Here 1.1 with 3 exposures gives about
                // 0.846, 1.1 with 0 stays 1.1, and 0.015 with 0 stays 0.015, so n ends as 2.
                Double reRankScore = rankScore>=0? (rankScore*DataUtil.division(10L,10L+expCnt)): rankScore*(2-DataUtil.division(10L,10L+expCnt));

                System.out.println("112:"+JSON.toJSONString(rankScore)+ "," + JSON.toJSONString(reRankScore));

                // The strict comparison keeps the earlier index when two re-ranked scores are
                // equal.
                if(reRankScore>tmpScore){tmpScore = reRankScore;n = i;};
            }

            System.out.println("113:"+JSON.toJSONString(n));

        }catch (Exception e){
            e.printStackTrace();
        }


    }

}
