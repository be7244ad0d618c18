/*
 * Scores each explore candidate with a blended click-through and conversion rate. explore first
 * drops candidates whose media-plus-trade conversion signal falls too far below the media's own.
 * calExploreData then blends a model prediction with statistics at advert, account, trade and
 * media level. The model gets a sigmoid share of weight driven by orientation-level volume, and
 * the rest passes down the levels in order, each taking a capped sigmoid share of what remains.
 * The conversion blend is then scaled by a cost multiplier and a sample-count multiplier, and may
 * be capped by the advert's own rate.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AdvertExploreV1 {

    /**
     * Every ExploreInfo needs non-null appDataInfo, appTradeInfo, appAccountInfo and
     * appAdvertInfo, because their fields are read directly and a null one throws
     * NullPointerException. When isAnyEmpty reports either argument empty, the result is null
     * rather than an empty result.
     */
    public static ExploreV1Result explore(List<ExploreInfo> exploreInfos, ExploreV1Params params) {
        if (AssertUtil.isAnyEmpty(exploreInfos, params)) {
            return null;
        }
        List<ExploreInfo> exploreList = exploreInfos.stream()
                .filter(p-> mediaFilter(p.appDataInfo.data3Day, p.appTradeInfo.data3day, p.appAccountInfo.data3day,
                        p.convertType,params.getFilterRatio(),params.getFaithLevel())).collect(Collectors.toList());
        // Number of candidates mediaFilter rejected; for example, 10 in and 7 kept gives 3.
        Integer filterNum = exploreInfos.size() - exploreList.size();

        List<ExploreV1PkgData> resList = exploreList.stream()
                .map(p-> calExploreData(p.getOrientationId(),p.getAdvertId(),p.appDataInfo.data3Day, p.appTradeInfo.data3day, p.appAccountInfo.data3day, p.appAdvertInfo.data3day,
                p.appOrientExp3day, p.appOrientClick3day, p.appOrientConv3day, p.predictData,p.convertType,params))
                .collect(Collectors.toList());
        return new ExploreV1Result(params,filterNum,resList);

    }


    private static ExploreV1PkgData calExploreData(Long orientationId,  Long advertId,
                                                  ExploreData media, ExploreData mediaAndTrade, ExploreData mediaAndAccount, ExploreData mediaAndAdvert,
                                                  Long mediaOrientExp, Long mediaOrientClick, Map<Integer,Long> mediaOrientConv,
                                                  PredictData predictData, Integer convertSubType, ExploreV1Params params) {

        // Tags the caller's own statistic objects with their dimension ids through setId, so this
        // call changes the input objects.
        media.setId(WeightDimEnum.MEDIA.getId());
        mediaAndTrade.setId(WeightDimEnum.MEDIA_AND_TRADE.getId());
        mediaAndAccount.setId(WeightDimEnum.MEDIA_AND_ACCOUNT.getId());
        mediaAndAdvert.setId(WeightDimEnum.MEDIA_AND_ADVERT.getId());
        // Orientation counts arrive as loose values, so they are wrapped in a fresh ExploreData;
        // its exposure and clicks decide how much weight the model prediction gets.
        ExploreData mediaAndOrient = new ExploreData();
        mediaAndOrient.setId(WeightDimEnum.MEDIA_AND_ORIENT.getId());
        mediaAndOrient.setExposure(mediaOrientExp);
        mediaAndOrient.setClick(mediaOrientClick);
        mediaAndOrient.setConv(mediaOrientConv);

        //媒体层 效果层级越深，维度的统计指标数据量越少，采用普通的时间窗口统计可能就更加合适，这个里面参数可以调试了
        ExploreData[] statDatas = new ExploreData[]{mediaAndAdvert,mediaAndAccount,mediaAndTrade,media};
        predictData.setId(WeightDimEnum.MODEL.getId());

        //根据展示确定每个维度的权重
        WeightInfoList ctrWeightInfos = calCtrWeights(params, predictData, mediaAndOrient, statDatas);
        // Weighted sum of each entry's value, taken after reWeight has processed the list.
        double mergeCtr = ctrWeightInfos.stream().map(w -> w.getW() * w.getV()).reduce(0.0, Double::sum);

        //根据点击确定每个维度的权重
        WeightInfoList cvrWeightInfos = calCvrWeightInfos(params, predictData, mediaAndOrient, convertSubType, statDatas);
        double mergeCvr =  cvrWeightInfos.stream().map(w -> w.getW() * w.getV()).reduce(0.0, Double::sum);

        //消耗乘数权重
        WeightInfo costWeightInfo = calCostWeight(mediaAndAdvert,params,mergeCvr);
        // The cost entry records the conversion rate before scaling. The multipliers compound, so
        // 0.05 times a 0.9 cost weight times a 1.1 count weight gives 0.0495.
        mergeCvr = mergeCvr * costWeightInfo.getW();

        //点击/转化数乘数权重
        WeightInfo ctrNumWeightInfo = new WeightInfo();
        ctrNumWeightInfo.setId(WeightDimEnum.CTR_NUM.getId());

        // The count multiplier comes from the advert's clicks and records the rate already scaled
        // by cost.
        WeightInfo cvrNumWeightInfo = numWeight(mediaAndAdvert,params,mergeCvr,false);
        mergeCvr = mergeCvr * cvrNumWeightInfo.getW();

        //cvr硬边界
        mergeCvr = boundCvr(mergeCvr,cvrWeightInfos,mediaAndAdvert,convertSubType,params);
        // Both rates are rounded to six places only here; weight entries use four.
        return new ExploreV1PkgData(orientationId,advertId,
                DataUtil.formatdouble(mergeCtr, 6),DataUtil.formatdouble(mergeCvr, 6),
                ctrWeightInfos,cvrWeightInfos,costWeightInfo,ctrNumWeightInfo,cvrNumWeightInfo);
    }


    /**
     * 点击/转化 权重计算
     *
     * @param statData
     * @param params
     * @param value
     * @return
     */
    public static WeightInfo numWeight(ExploreData statData, ExploreV1Params params,double value,boolean isCtr) {
        // Exposure drives the click multiplier and clicks drive the conversion one; a null count
        // throws on unboxing.
        Long cnt = isCtr ? statData.getExposure() : statData.getClick();
        String dimName = isCtr ? WeightDimEnum.CTR_NUM.getId() : WeightDimEnum.CVR_NUM.getId();
        double sigmoidValue = calSigmoid(params.getThetaNum(), params.getBetaNum(), cnt);
        // The sigmoid lies in (0,1), so the weight lies between 1 and 1 plus numWeightThreshold
        // and is largest for few samples. With thetaNum 0.01, betaNum 2 and threshold 0.2, 0
        // clicks give a sigmoid of about 0.119 and a weight of about 1.176; 1000 clicks give about
        // 1.0001.
        double weight = 1 + (1-sigmoidValue) * params.getNumWeightThreshold();
        return new WeightInfo(dimName, cnt, DataUtil.formatDouble(weight, 4), DataUtil.formatDouble(value, 4));
    }

    /**
     * 消耗权重调整
     *
     * @param statData
     * @return
     */
    public static WeightInfo calCostWeight(ExploreData statData, ExploreV1Params params, double value) {
        //曝光过少的情况下，权重最大
        double costWeight;
        // Below costExpThreshold exposures the multiplier stays neutral at 1.
        if (statData.getExposure() < params.getCostExpThreshold()) {
            costWeight = 1;
        } else {
            // A costBias of 0 gives 1.02. With costWeightThreshold 0.1 the result is clamped to
            // [0.9, 1.1], so a costBias of 0.2 gives 0.85, which is raised to 0.9.
            double linerWeight = 1.02 / (statData.getCostBias() + 1.0);
            costWeight = Math.min(Math.max(linerWeight, 1 - params.getCostWeightThreshold()), 1 + params.getCostWeightThreshold());
        }
        return new WeightInfo(WeightDimEnum.COST.getId(), statData.getExposure(), DataUtil.formatDouble(costWeight, 4), DataUtil.formatDouble(value, 4));
    }

    /**
     * 展示反馈的指标
     *
     * @param predictData
     */
    public static WeightInfoList calCtrWeights(ExploreV1Params params, PredictData predictData, ExploreData modelStatData, ExploreData... statDatas) {
        //展示model_exposure, media_exposure,  orientation_exposure,  advert_exposure
        double remainWeight = 1;
        // The model's share is driven by the orientation exposure passed as modelStatData, while
        // its value is the predicted CTR.
        double modelWeight = calDimWeight(remainWeight, params.getCtrWeightThreshold(), params.getThetaCtr(), params.getBetaCtr(), modelStatData.getExposure());
        WeightInfo modelWeightInfo = new WeightInfo(predictData.getId(), modelStatData.getExposure(), modelWeight, DataUtil.formatDouble(predictData.getCtr(), 4));
        // The statistic levels split only what the model left; a model weight of 0.4 leaves 0.6.
        List<WeightInfo> statWeightInfos = getStatWeightInfos(remainWeight - modelWeight, true, 0, params, statDatas);
        WeightInfoList weightInfos = new WeightInfoList(statWeightInfos.size() + 1);
        // The model entry goes first, ahead of the levels in statDatas order.
        weightInfos.add(modelWeightInfo);
        weightInfos.addAll(statWeightInfos);
        return weightInfos.reWeight();
    }

    /**
     * 点击的反馈指标
     *
     * @param predictData
     */
    public static WeightInfoList calCvrWeightInfos(ExploreV1Params params, PredictData predictData, ExploreData modelStatData, Integer convertSubtype, ExploreData... statDatas) {
        //点击model_click, media_click, orientation_click, advert_click
        double remainWeight = 1;
        // Works like calCtrWeights but weights by clicks with the CVR parameters and uses the
        // predicted CVR.
        double modelWeight = calDimWeight(remainWeight, params.getCvrWeightThreshold(), params.getThetaCvr(), params.getBetaCvr(), modelStatData.getClick());
        WeightInfo modelWeightInfo = new WeightInfo(predictData.getId(), modelStatData.getClick(), modelWeight, DataUtil.formatDouble(predictData.getCvr(), 4));
        // convertSubtype selects which conversion rate each level reports.
        List<WeightInfo> statWeightInfos = getStatWeightInfos(remainWeight - modelWeight, false, convertSubtype, params, statDatas);
        WeightInfoList weightInfos = new WeightInfoList(statWeightInfos.size() + 1);
        weightInfos.add(modelWeightInfo);
        weightInfos.addAll(statWeightInfos);
        return weightInfos.reWeight();
    }


    /**
     * isCtr代表ctr否则改成cvr指标
     *
     * @param remainWeight
     * @param isCtr
     * @param params
     * @param statDatas
     * @return
     */
    public static List<WeightInfo> getStatWeightInfos(double remainWeight, boolean isCtr, Integer convertSubtype, ExploreV1Params params, ExploreData... statDatas) {
        ArrayList<WeightInfo> weights = new ArrayList<>(statDatas.length);
        if (isCtr) {
            for (ExploreData data : statDatas) {
                // Each level takes at most what is still unassigned, so these weights sum to no
                // more than the starting remainWeight. With 0.6 remaining, a sigmoid of 0.9 and
                // threshold 0.5, the level's 0.54 is capped to 0.5, leaving 0.1 for the next
                // level.
                double dimWeight = calDimWeight(remainWeight, params.getCtrWeightThreshold(), params.getThetaCtr(), params.getBetaCtr(), data.getExposure());
                remainWeight = remainWeight - dimWeight;
                weights.add(new WeightInfo(data.getId(), data.getExposure(), dimWeight, data.getCtr()));
            }
        } else {
            for (ExploreData data : statDatas) {
                // Uses the same allocation, driven by clicks and the CVR parameters.
                double dimWeight = calDimWeight(remainWeight, params.getCvrWeightThreshold(), params.getThetaCvr(), params.getBetaCvr(), data.getClick());
                remainWeight = remainWeight - dimWeight;
                weights.add(new WeightInfo(data.getId(), data.getClick(), dimWeight, data.getCvr(convertSubtype)));
            }
        }
        return weights;
    }


    public static double calDimWeight(double remainWeight, double weightThreshold, double theta, double beta, double value) {
        //没有余额了
        if (remainWeight < 0.001) {
            return remainWeight;
        }
        double res = 0.0;
        //按sigmoid比例从剩余权重中分配
        double resWeight = 1 / (1 + Math.exp(-theta * value + beta));
        res = remainWeight * resWeight;
        //这边存在个问题，就是如果展示数非常少，而已知的数据很多，这部分的权重会被分到哪里去
        //用双阈值控制权重占比，防止少部分维度权重过大
        res = Math.min(res, weightThreshold);
        return res;
    }


    public static double calSigmoid(double theta, double beta, double value) {
        // Uses the same curve as calDimWeight; a value of 0 gives 1/(1+e^beta).
        return 1 / (1 + Math.exp(-1 * theta * value + beta));
    }


    public static double calLogValue(double alpha, double beta, double value) {
        // Computes the log base alpha of value+beta, so alpha 10, value 100 and beta 0 give 2. A
        // non-positive argument or base returns 0 instead of NaN or infinity.
        if (value + beta <= 0 || alpha <= 0) {
            return 0.0;
        }
        return Math.log(value + beta) / Math.log(alpha);
    }

    /**
     * 媒体过滤逻辑
     *
     * @param media
     * @param mediaAndTrade
     * @return
     */
    public static boolean mediaFilter(ExploreData media, ExploreData mediaAndTrade, ExploreData mediaAndAccount, Integer convertSubType,double filterRatio,double faithLevel) {
        double mediaCtCvr = media.getWCtCvr(0,faithLevel);
        double mediaAndTradeCtCvr = mediaAndTrade.getWCtCvr(0,faithLevel);
        mediaAndAccount.getWCtCvr(0,faithLevel);
        if (mediaAndTradeCtCvr < filterRatio * mediaCtCvr) {
            return false;
        }
        return true;
    }

    public static double boundCvr(double mergeCvr, WeightInfoList cvrWeighInfoList, ExploreData mediaAndAdvert, Integer convertSubType, ExploreV1Params params) {
        // Capping applies only once the list's getMw() reaches cvrBoundWeightThreshold. The rate
        // is then held to at most cvrBoundRatio times the advert-level CVR, so with ratio 2 and an
        // advert CVR of 0.01, 0.03 is capped to 0.02.
        if (cvrWeighInfoList.getMw() < params.getCvrBoundWeightThreshold()) {
            return mergeCvr;
        }
        double statCvr = mediaAndAdvert.getCvr(convertSubType);
        return Math.min(mergeCvr,params.getCvrBoundRatio() * statCvr);
    }






    public static void main(String[] args) {
        System.out.println(Long.MAX_VALUE);
    }
}
