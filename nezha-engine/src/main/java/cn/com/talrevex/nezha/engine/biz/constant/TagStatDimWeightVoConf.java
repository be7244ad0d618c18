/*
 * Keeps the weights used when scoring multi-route recall from the tag view, and builds two shared
 * TagStatDimWeightVo presets, A and B, once at class initialization. Both presets set seven
 * weights to 1.0, except the app-mix weight, which preset B raises to 2.0. The weight constants
 * are private, so other code reaches them only through the two presets, which are shared and can
 * be changed through their setters.
 */
package cn.com.talrevex.nezha.engine.biz.constant;

import cn.com.talrevex.nezha.engine.biz.vo.advert.TagStatDimWeightVo;

/**
 * 标签(维度)视角下，拿到标签后，放入多路召回进行计算score时，选取数据进行计算的权重配置表，配置类，用户统一管理权重配置常量
 *
 */
public class TagStatDimWeightVoConf {
    // 活动配比的权重值
    private static final double TAG_STAT_ACT_MATCH_WEIGHT = 1.0;
    // 应用+活动匹配的权重值
    private static final double TAG_STAT_APP_ACT_MATCH_WEIGHT = 1.0;
    // 应用+活动混合匹配的权重值
    private static final double TAG_STAT_APP_ACT_MIX_MATCH_WEIGHT = 1.0;
    // 应用配比的权重值
    private static final double TAG_STAT_APP_MATCH_WEIGHT = 1.0;
    // 应用混合配比的权重值
    private static final double TAG_STAT_APP_MIX_WEIGHT = 1.0;
    // 活动混合配比的权重值
    private static final double TAG_STAT_ACT_MIX_WEIGHT = 1.0;
    // 全局匹配的权重值
    private static final double TAG_STAT_GLOBAL_MATCH_WEIGHT = 1.0;

    // 应用混合匹配的权重（实验B）
    private static final double TAG_STAT_APP_MIX_WEIGHT_2 = 2.0;
    // 活动混合匹配的权重
    private static final double TAG_STAT_ACT_MIX_WEIGHT_2 = 1.0;


    // 多路召回的权重配置实验A，针对应用+活动该视角，计算最后全局score时的全局配置权重
    public static final TagStatDimWeightVo tagStatDimWeightVoA = initTagStatDimWeightVoA();
    // 多路召回的权重配置实验B，针对应用+活动该视角，计算最后全局score时的全局配置权重
    public static final TagStatDimWeightVo tagStatDimWeightVoB = initTagStatDimWeightVoB();

    /**
     * Blocks instantiation, including by reflection; only the static members are meant to be used.
     */
    private TagStatDimWeightVoConf() {
        throw new IllegalAccessError("TagStatDimWeightVoConf class");
    }

    /**
     * Runs once while preset A's static field is initialized, setting each of the seven weights to
     * 1.0.
     */
    private static TagStatDimWeightVo initTagStatDimWeightVoA() {
        TagStatDimWeightVo tagStatDimWeightVo = new TagStatDimWeightVo();
        // 活动配比的权重值
        tagStatDimWeightVo.setActivityMatchWeight(TAG_STAT_ACT_MATCH_WEIGHT);
        // 应用+活动匹配的权重值
        tagStatDimWeightVo.setAppAndActivityMatchWeight(TAG_STAT_APP_ACT_MATCH_WEIGHT);
        // 应用+活动混合匹配的权重值
        tagStatDimWeightVo.setAppAndActivityMixMatchWeight(TAG_STAT_APP_ACT_MIX_MATCH_WEIGHT);
        // 应用配比的权重值
        tagStatDimWeightVo.setAppMatchWeight(TAG_STAT_APP_MATCH_WEIGHT);
        // 应用混合配比的权重值
        tagStatDimWeightVo.setAppMixWeight(TAG_STAT_APP_MIX_WEIGHT);
        // 活动混合配比的权重值
        tagStatDimWeightVo.setActivityMixWeight(TAG_STAT_ACT_MIX_WEIGHT);
        // 全局匹配的权重值
        tagStatDimWeightVo.setGlobalMatchWeight(TAG_STAT_GLOBAL_MATCH_WEIGHT);
        return tagStatDimWeightVo;
    }


    /**
     * Same steps as preset A except one setter: the app-mix weight comes from the 2.0 constant, so
     * it is 2.0 here against 1.0 in A, while the other six weights stay at 1.0.
     */
    private static TagStatDimWeightVo initTagStatDimWeightVoB() {
        TagStatDimWeightVo tagStatDimWeightVo = new TagStatDimWeightVo();
        // 活动配比的权重值
        tagStatDimWeightVo.setActivityMatchWeight(TAG_STAT_ACT_MATCH_WEIGHT);
        // 应用+活动匹配的权重值
        tagStatDimWeightVo.setAppAndActivityMatchWeight(TAG_STAT_APP_ACT_MATCH_WEIGHT);
        // 应用+活动混合匹配的权重值
        tagStatDimWeightVo.setAppAndActivityMixMatchWeight(TAG_STAT_APP_ACT_MIX_MATCH_WEIGHT);
        // 应用配比的权重值
        tagStatDimWeightVo.setAppMatchWeight(TAG_STAT_APP_MATCH_WEIGHT);
        // 应用混合配比的权重值
        tagStatDimWeightVo.setAppMixWeight(TAG_STAT_APP_MIX_WEIGHT_2);
        // 活动混合配比的权重值
        tagStatDimWeightVo.setActivityMixWeight(TAG_STAT_ACT_MIX_WEIGHT);
        // 全局匹配的权重值
        tagStatDimWeightVo.setGlobalMatchWeight(TAG_STAT_GLOBAL_MATCH_WEIGHT);
        // Returned once into preset B's static field and shared from then on.
        return tagStatDimWeightVo;
    }

}
