/*
 * Holds the weights used to score multi-route recall results from the advert view, and builds two
 * shared AdvertStatDimWeightVo presets, A and B, once during class initialization. Each init
 * method creates a new Vo and copies the same eleven constants into it, so both presets currently
 * carry the same values and a change to one constant reaches both. The presets are public static
 * and their type has setters, so a caller that changes one changes it for every later reader;
 * treat them as read-only.
 */
package cn.com.talrevex.nezha.engine.biz.constant;

import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertStatDimWeightVo;

/**
 * 广告重排单 dim多路召回单子计算score的权重配置表，配置类，用户统一管理权重配置常量
 *
 */
public class AdvertStatDimWeightVoConf {

    // 活动配比权重
    public static final double AD_STAT_ACT_MATCH_WEIGHT = 1.0;
    // 应用+活动匹配的权重
    public static final double AD_STAT_APP_ACT_MATCH_WEIGHT = 1.0;
    // 应用+活动混合匹配的权重
    public static final double AD_STAT_APP_ACT_MIX_MATCH_WEIGHT = 1.0;
    // 应用匹配的权重
    public static final double AD_STAT_APP_MATCH_WEIGHT = 1.0;
    // 应用混合匹配的权重
    public static final double AD_STAT_APP_MIX_WEIGHT = 1.0;
    // 活动混合匹配的权重
    public static final double AD_STAT_ACT_MIX_WEIGHT = 1.0;
    // 全局匹配的权重
    public static final double AD_STAT_GLOBAL_MATCH_WEIGHT = 1.0;
    // 广告视角下，实时CTR的权重
    public static final double AD_STAT_STAT_CTR_WEIGHT = 0.3;
    // 广告视角下，预估CTR的权重
    public static final double AD_STAT_PRE_CTR_WEIGHT = 0.7;
    // 广告视角下实时CVR的配比权重
    public static final double AD_STAT_CVR_WEIGHT = 0.3;
    // 广告视角下预估CVR的配比权重
    public static final double AD_PRE_CVR_WEIGHT = 0.7;

    // 应用混合匹配的权重
    public static final double AD_STAT_APP_MIX_WEIGHT_2 = 1.0;
    // 活动混合匹配的权重
    public static final double AD_STAT_ACT_MIX_WEIGHT_2 = 1.0;
    // 全局匹配的权重
    public static final double AD_STAT_GLOBAL_MATCH_WEIGHT_2 = 1.0;


    // 实验A
    public static final AdvertStatDimWeightVo advertStatDimWeightVoA = initAdvertStatDimWeightA();
    // 实验B
    public static final AdvertStatDimWeightVo advertStatDimWeightVoB = initAdvertStatDimWeightB();

    /**
     * Throws instead of returning, so even a reflective call cannot make an instance; the class
     * only serves its static members.
     */
    private AdvertStatDimWeightVoConf() {
        throw new IllegalAccessError("AdvertStatDimWeightVoConf class");
    }

    /**
     * Runs once, while the static field for preset A is initialized; the real-time and predicted
     * CTR weights it sets add up to 1.0 (0.3 + 0.7), and the CVR pair does too.
     */
    private static AdvertStatDimWeightVo initAdvertStatDimWeightA() {
        // A new object per preset, so A and B never share one instance even while their values
        // match.
        AdvertStatDimWeightVo advertStatDimWeightVo = new AdvertStatDimWeightVo();
        // 活动配比权重
        advertStatDimWeightVo.setActivityMatchWeight(AD_STAT_ACT_MATCH_WEIGHT);
        // 应用+活动匹配的权重
        advertStatDimWeightVo.setAppAndActivityMatchWeight(AD_STAT_APP_ACT_MATCH_WEIGHT);
        // 应用+活动混合匹配的权重
        advertStatDimWeightVo.setAppAndActivityMixMatchWeight(AD_STAT_APP_ACT_MIX_MATCH_WEIGHT);
        // 应用匹配的权重
        advertStatDimWeightVo.setAppMatchWeight(AD_STAT_APP_MATCH_WEIGHT);
        // 应用混合匹配的权重
        advertStatDimWeightVo.setAppMixWeight(AD_STAT_APP_MIX_WEIGHT);
        // 活动混合匹配的权重
        advertStatDimWeightVo.setActivityMixWeight(AD_STAT_ACT_MIX_WEIGHT);
        // 全局匹配的权重
        advertStatDimWeightVo.setGlobalMatchWeight(AD_STAT_GLOBAL_MATCH_WEIGHT);
        // 广告视角下，实时CTR的权重
        advertStatDimWeightVo.setStatCtrWeight(AD_STAT_STAT_CTR_WEIGHT);
        // 广告视角下，预估CTR的权重
        advertStatDimWeightVo.setPreCtrWeight(AD_STAT_PRE_CTR_WEIGHT);
        // 广告视角下，预估CVR的权重
        advertStatDimWeightVo.setPreCvrWeight(AD_PRE_CVR_WEIGHT);
        // 广告视角下，实时CVR的权重
        advertStatDimWeightVo.setStatCvrWeight(AD_STAT_CVR_WEIGHT);
        // Returns the new object, which becomes the single shared instance behind preset A.
        return advertStatDimWeightVo;
    }

    /**
     * Builds preset B with the same setters and constants as preset A, so the two differ only if
     * these lines are changed.
     */
    private static AdvertStatDimWeightVo initAdvertStatDimWeightB() {
        AdvertStatDimWeightVo advertStatDimWeightVo = new AdvertStatDimWeightVo();
        // 活动配比权重
        advertStatDimWeightVo.setActivityMatchWeight(AD_STAT_ACT_MATCH_WEIGHT);
        // 应用+活动匹配的权重
        advertStatDimWeightVo.setAppAndActivityMatchWeight(AD_STAT_APP_ACT_MATCH_WEIGHT);
        // 应用+活动混合匹配的权重
        advertStatDimWeightVo.setAppAndActivityMixMatchWeight(AD_STAT_APP_ACT_MIX_MATCH_WEIGHT);
        // 应用匹配的权重
        advertStatDimWeightVo.setAppMatchWeight(AD_STAT_APP_MATCH_WEIGHT);
        // 应用混合匹配的权重
        advertStatDimWeightVo.setAppMixWeight(AD_STAT_APP_MIX_WEIGHT);
        // 活动混合匹配的权重
        advertStatDimWeightVo.setActivityMixWeight(AD_STAT_ACT_MIX_WEIGHT);
        // 全局匹配的权重
        advertStatDimWeightVo.setGlobalMatchWeight(AD_STAT_GLOBAL_MATCH_WEIGHT);
        // 广告视角下，实时CTR的权重
        advertStatDimWeightVo.setStatCtrWeight(AD_STAT_STAT_CTR_WEIGHT);
        // 广告视角下，预估CTR的权重
        advertStatDimWeightVo.setPreCtrWeight(AD_STAT_PRE_CTR_WEIGHT);
        // 广告视角下，预估CVR的权重
        advertStatDimWeightVo.setPreCvrWeight(AD_PRE_CVR_WEIGHT);
        // 广告视角下，实时CVR的权重
        advertStatDimWeightVo.setStatCvrWeight(AD_STAT_CVR_WEIGHT);
        // Returned once into the static field for preset B; no later call rebuilds it.
        return advertStatDimWeightVo;
    }

}
