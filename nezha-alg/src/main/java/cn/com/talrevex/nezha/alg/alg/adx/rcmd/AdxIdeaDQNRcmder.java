/*
 * Picks one ad idea for a resource slot from a list of candidates. ideaRcmdFuse passes the
 * candidate IDs straight to AdxIdeaRcmder's statistical pick. ideaRcmd instead writes a
 * statistical rpm, a merged rpm and the idea's AdxIdeaParamsDo onto each AdxIdeaFeatureDo the
 * caller supplied, then calls rcmd. rcmd depends on that order: it reads those fields back from
 * the same list elements to build roulette weights, and it may randomly drop ideas. No model
 * prediction runs here, so every merged rpm equals the statistical one.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.params.AdxIdeaRcmdParam;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaFeatureDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaParamsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxResourceRcmdDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.parse.AdxFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 联盟 idea 召回总入口
 *
 */
public class AdxIdeaDQNRcmder {

    private static final Logger logger = LoggerFactory.getLogger(AdxIdeaDQNRcmder.class);
    /**
     * Initial capacity of the weight map that rcmd builds on each call. It is only a sizing hint,
     * so the HashMap grows for longer candidate lists.
     */
    private static int MAP_DF_SIZE = 8;

    /**
     * todo 暂时去掉 动态预估 直接使用 统计推荐 结果
     * 联盟 广告召回 总流程
     * 静态 统计  + 内存加载模型  动态 预测 = ctr/cvr/cmr/rpm
     * 此处 动态预估部分，暂时使用 统计代替
     *
     * @param adxIdeaRcmdParam
     * @return
     */
    public static AdxIdeaFeatureDo ideaRcmdFuse(AdxIdeaRcmdParam adxIdeaRcmdParam) throws Exception {
        // Stays null when valid fails, so callers must handle a null result for a null request or
        // an empty candidate list.
        AdxIdeaFeatureDo ret = null;

        if (valid(adxIdeaRcmdParam)) {
            List<AdxIdeaFeatureDo> ideaFeatureDoList = adxIdeaRcmdParam.getIdeaFeatureList();
            AdxResourceRcmdDo adxResourceRcmdDo = adxIdeaRcmdParam.getAdxResourceRcmdDo();

            //获取候选集
            List<Long> ideaList = new ArrayList<Long>();
            // Only the IDs are passed on, so the statistical picker sees none of the other fields
            // of each candidate.
            for (AdxIdeaFeatureDo ideaDo : ideaFeatureDoList) {
                Long ideaId = ideaDo.getIdeaId();
                ideaList.add(ideaId);
            }

            Long ideaId = AdxIdeaRcmder.ideaRcmd(ideaList, adxResourceRcmdDo);
            ret = new AdxIdeaFeatureDo();
            ret.setIdeaId(ideaId);

            //获取推荐广告 冷启动权重
            Double sRpm = null;
            // The resource may be null, because valid only warns about it. In that case, or when
            // the chosen ID has no parameter entry, sRpm stays null.
            if (adxResourceRcmdDo != null && adxResourceRcmdDo.getIdeaParamsMap() != null) {
                AdxIdeaParamsDo adxIdeaParamsDo = adxResourceRcmdDo.getIdeaParamsMap().get(ideaId);
                if (adxIdeaParamsDo != null) {
                    sRpm = adxIdeaParamsDo.getRpm();
                }
            }
            ret.setSRpm(sRpm);

        }

        return ret;
    }

    /**
     * 联盟 广告召回 总流程
     * 静态 统计  + 内存加载模型  动态 预测 = ctr/cvr/cmr/rpm
     *
     * @param adxIdeaRcmdParam
     * @return
     */
    public static AdxIdeaFeatureDo ideaRcmd(AdxIdeaRcmdParam adxIdeaRcmdParam) throws Exception {
        // A null result means the request failed valid. A request with a null resource still gets
        // through.
        AdxIdeaFeatureDo ret = null;

        if (valid(adxIdeaRcmdParam)) {
            List<AdxIdeaFeatureDo> ideaFeatureDoList = adxIdeaRcmdParam.getIdeaFeatureList();
            AdxFeatureDo adxFeatureDo = adxIdeaRcmdParam.getAdxFeatureDo();
            AdxResourceRcmdDo adxResourceRcmdDo = adxIdeaRcmdParam.getAdxResourceRcmdDo();
            CODER coderModel = adxIdeaRcmdParam.getCoderModel();
            LocalTFModel ltfModel = adxIdeaRcmdParam.getLtfModel();


            // When validModel returns false, the result is built the same way as in ideaRcmdFuse:
            // from the statistical pick plus the chosen idea's rpm.
            if (!validModel(adxIdeaRcmdParam)) {
                logger.warn("AdxIdeaDQNRcmder.rcmd() input invalid," +
                        "降级 统计模型");
                //降级 通过 统计策略 获取推荐结果 原 Rcmder 获取
                //获取候选集
                List<Long> ideaList = new ArrayList<Long>();
                for (AdxIdeaFeatureDo ideaDo : ideaFeatureDoList) {
                    Long ideaId = ideaDo.getIdeaId();
                    ideaList.add(ideaId);
                }

                Long ideaId = AdxIdeaRcmder.ideaRcmd(ideaList, adxResourceRcmdDo);
                ret = new AdxIdeaFeatureDo();
                ret.setIdeaId(ideaId);

                //获取推荐广告 冷启动权重
                Double sRpm = null;
                if (adxResourceRcmdDo != null && adxResourceRcmdDo.getIdeaParamsMap() != null) {
                    AdxIdeaParamsDo adxIdeaParamsDo = adxResourceRcmdDo.getIdeaParamsMap().get(ideaId);
                    if (adxIdeaParamsDo != null) {
                        sRpm = adxIdeaParamsDo.getRpm();
                    }
                }
                ret.setSRpm(sRpm);

            } else {

                //0. 通过 AdxFeatureDo 获取 用户/媒体/资源位 静态特征
                Map<String, String> staticFeatureMap = new HashMap<String, String>();
                staticFeatureMap = AdxFeatureParse.generateFeatureMapStatic(adxFeatureDo);

                //1. 循环 ideaFeatureDoList
                //1.1 动态特征
                //1.2 统计转化率 已经有了

                for (AdxIdeaFeatureDo ideaDo : ideaFeatureDoList) {
                    Long ideaId = ideaDo.getIdeaId();

                    //暂时不预测
                    Double pRpm = null;

                    //获取推荐广告 冷启动权重
                    Double sRpm = null;
                    // Stays null when the resource, its map or this idea's entry is missing. rcmd
                    // then gives the idea a base weight of 1 and never drops it.
                    AdxIdeaParamsDo adxIdeaParamsDo = null;
                    if (adxResourceRcmdDo != null && adxResourceRcmdDo.getIdeaParamsMap() != null) {
                        adxIdeaParamsDo = adxResourceRcmdDo.getIdeaParamsMap().get(ideaId);
                        if (adxIdeaParamsDo != null) {
                            sRpm = adxIdeaParamsDo.getRpm();
                        }
                    }

                    //2. Q-Learning 方式选择预估值 or 统计值
                    Double mergeRpm = getMergeRpm(pRpm, sRpm);

                    // These setters change the caller's list elements in place, and rcmd reads
                    // them back. Because pRpm is fixed at null, getMergeRpm returns sRpm: an idea
                    // with statistical rpm 12.0 gets mergeRpm 12.0, and one with no entry gets
                    // null.
                    ideaDo.setPRpm(pRpm);
                    ideaDo.setSRpm(sRpm);
                    ideaDo.setMergeRpm(mergeRpm);
                    ideaDo.setAdxIdeaParamsDo(adxIdeaParamsDo);

                }

                //3
                ret = rcmd(ideaFeatureDoList);

            }
        }

        return ret;
    }

    /**
     * 策略选择算法
     * 多方式选择
     * 单方式选择
     *
     * @param ideaList
     * @return
     */
    public static AdxIdeaFeatureDo rcmd(List<AdxIdeaFeatureDo> ideaList) {
        // Holds whatever Roulette.doubleMap draws from the weights. Ideas removed by a give-up
        // draw are not in its input.
        AdxIdeaFeatureDo ret = null;
        // The list must be non-null. An empty list leaves bestRpm null and the weight map empty.
        long size = ideaList.size();

        //1.1 获取 最大 rpm
        Double bestRpm = null;
        for (int i = 0; i < size; i++) {
            AdxIdeaFeatureDo ideaDo = ideaList.get(i);
            //Q-Learning 方式选择预估值 or 统计值
            Double mergeRpm = ideaDo.getMergeRpm();
            // Null merged rpms are skipped, so bestRpm ends as the largest non-null value, or null
            // if there is none. For 3.0, null and 5.0 it ends at 5.0.
            if (mergeRpm != null && (bestRpm == null || bestRpm < mergeRpm)) {
                bestRpm = mergeRpm;
            }
        }

        //2. 权重配置
        Map<AdxIdeaFeatureDo, Double> weighMap = new HashMap<AdxIdeaFeatureDo, Double>(MAP_DF_SIZE);

        //TODO 参数 多层选择 新流量 老流量---种流量 融合 之后 待定

        for (int i = 0; i < size; i++) {
            AdxIdeaFeatureDo adxIdeaFeatureDo = ideaList.get(i);

            //0. 广告配置 弃用比例 淘汰比例
            AdxIdeaParamsDo adxIdeaParamsDo = adxIdeaFeatureDo.getAdxIdeaParamsDo();
            // A null sWeight drops the idea; otherwise it scales the idea's roulette weight.
            Double sWeight = 1D;
            // Give-up draws happen only when the idea has parameters with a non-null weight.
            // Otherwise the idea always stays in, at weight 1.
            if (adxIdeaParamsDo != null && adxIdeaParamsDo.getWeight() != null) {
                sWeight = adxIdeaParamsDo.getWeight();

                //0.1 冷流量 该广告淘汰
                if ((adxIdeaParamsDo.isFused() == null || !adxIdeaParamsDo.isFused())
                        && adxIdeaParamsDo.getGiveUpRatio() != null
                        && adxIdeaParamsDo.getGiveUpRatio() >= 0
                ) {
                    // Math.random returns a value in [0, 1). A ratio of 0 therefore never drops
                    // the idea, and a ratio of 1 or more always does. With a ratio of 0.3, a
                    // non-fused idea is dropped about 30% of the time and a fused one about 3%.
                    if (Math.random() < adxIdeaParamsDo.getGiveUpRatio()) {
                        sWeight = null;
                    }
                }
                //0.2. 热流量 该广告淘汰 降低概率 保留用户
                if (adxIdeaParamsDo.isFused() != null
                        && adxIdeaParamsDo.isFused()
                        && adxIdeaParamsDo.getGiveUpRatio() != null
                        && adxIdeaParamsDo.getGiveUpRatio() >= 0
                ) {
                    // Fused ideas are given up at a tenth of their giveUpRatio.
                    if (Math.random() < 0.1 * adxIdeaParamsDo.getGiveUpRatio()) {
                        sWeight = null;
                    }
                }
            } else {
                sWeight = 1D;
            }

            //1.2. 获取rpm 权重 sliding window & positive reward
            Double mergePpm = adxIdeaFeatureDo.getMergeRpm();
            // bestRpm is passed so getRpmWeight can weigh each idea against the best candidate. A
            // null result counts as weight 1.
            Double mergeWeight = AdxIdeaBaseRcmder.getRpmWeight(mergePpm, bestRpm);
            if (mergeWeight == null) {
                mergeWeight = 1D;
            }

            // Example: a configured weight of 2.0 and an rpm weight of 0.8 give a roulette weight
            // of 1.6.
            if (sWeight != null) {
                weighMap.put(adxIdeaFeatureDo, mergeWeight * sWeight);
            }
        }

        //3. 轮盘赌
        ret = Roulette.doubleMap(weighMap);

        return ret;
    }


    private static Boolean valid(AdxIdeaRcmdParam adxIdeaRcmdParam) {
        // Only a null request or an empty idea feature list fails. A null resource is logged as a
        // warning and allowed.
        Boolean ret = true;

        //1
        if (adxIdeaRcmdParam == null) {
            logger.error("AdxIdeaDQNRcmder.rcmd() input params valid ," +
                    "params adxIdeaRcmdParam is null");
            return false;
        }

        //2
        if (AssertUtil.isEmpty(adxIdeaRcmdParam.getIdeaFeatureList())) {
            logger.error("AdxIdeaDQNRcmder.rcmd() input params valid ," +
                    "params ideaFeatureList is empty");
            return false;
        }

        //3 adxResourceRcmdDo  相关 非空 验证
        if (adxIdeaRcmdParam.getAdxResourceRcmdDo() == null) {
            logger.warn("AdxIdeaDQNRcmder.rcmd() input params valid ," +
                    "params adxResourceRcmdDo is null");
        }

        return ret;
    }


    private static Boolean validModel(AdxIdeaRcmdParam adxIdeaRcmdParam) {
        // Returns false only for a null request; no model field is checked.
        Boolean ret = true;

        //1.1 adxIdeaRcmdParam null
        if (adxIdeaRcmdParam == null) {
            logger.error("AdxIdeaDQNRcmder.rcmd() input params valid ," +
                    "params adxIdeaRcmdParam is null");
            return false;
        }

        return ret;
    }


    /**
     * rpm融合
     * 预估 rpm 限制在统计 rpm 的 0.5~2 倍之间，再与统计 rpm 按 0.05/0.95 加权
     *
     * @param predRpm
     * @param statRpm
     * @return
     */
    public static Double getMergeRpm(Double predRpm, Double statRpm) {
        // Both branches below overwrite this initial value, so a null statRpm always yields null,
        // whatever the prediction.
        Double ret = predRpm;

        //1. 预估值与统计值均非空时融合，否则取统计值
        if (predRpm != null && statRpm != null) {

            //2. 安全阈值 控制调参
            Double limitPredRpm = predRpm;
            // The bounds 0.5 and 2 times statRpm are passed with the smaller one first. For a
            // negative statRpm, 2x is the smaller, hence the swap. With statRpm 10 the bounds are
            // 5 and 20; with -10 they are -20 and -5.
            if (statRpm >= 0) {
                // If the smoother caps a prediction of 30 at 20 with statRpm 10, the merge gives
                // 0.05*20 + 0.95*10 = 10.5.
                limitPredRpm = MathBase.noiseSmoother(predRpm, 0.5D * statRpm, 2D * statRpm);
            } else {
                limitPredRpm = MathBase.noiseSmoother(predRpm, 2D * statRpm, 0.5D * statRpm);
            }

            //3.融合 进一步减少 方差，同时上下边界 继续减少方差
            ret = 0.05 * limitPredRpm + 0.95 * statRpm;

        } else {
            // Reached when either value is null. A missing prediction yields the statistical rpm,
            // and a missing statistic yields null.
            ret = statRpm;
        }


        return ret;
    }


}
