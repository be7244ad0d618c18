/*
 * Defines three TOP-N presets, A, B and C, each a TagTopNVo built once at class initialization
 * with a final returned count, a per-tag associate top N and a total intercept top N. A sets 25,
 * 25 and 25; B sets 1, 25 and 25; C sets 70, 70 and 70.
 */
package cn.com.talrevex.nezha.engine.biz.constant;

import cn.com.talrevex.nezha.engine.biz.vo.advert.TagTopNVo;

/**
 * TOPN 相关配置（标签的召回个数，召回个数TOP，控制排重单最后送出个数）
 *
 */
public class TopNConf {

    // 标签里面  性质:标签类型下，粗排某个标签，标签下所有广告的tagTop的分之 默认25
    private static final long TAG_SUB_ASSOCIATE_TOP_25 = 25L;
    // 标签里面  性质:标签类型下，粗排某个标签，标签下所有广告的tagTop的分之 默认70
    private static final long TAG_SUB_ASSOCIATE_TOP_70 = 70L;

    // 标签召回个数25
    private static final int TAG_TOTAL_INTERCEPT_TOP_25 = 25;
    // 标签召回个数70
    private static final int TAG_TOTAL_INTERCEPT_TOP_70 = 70;

    // 重排序列表，最后返回的广告个数：1、25、70
    private static final int TAG_FINAL_USED_TOP_1 = 1;
    private static final int TAG_FINAL_USED_TOP_25 = 25;
    private static final int TAG_FINAL_USED_TOP_70 = 70;

    public static final TagTopNVo tagTopNVoA = initTagTopNVoA();

    public static final TagTopNVo tagTopNVoB = initTagTopNVoB();

    public static final TagTopNVo tagTopNVoC = initTagTopNVoC();

    /**
     * Throws so the holder class cannot be instantiated, even reflectively.
     */
    private TopNConf() {
        throw new IllegalAccessError("TopNConf class");
    }

    /**
     * The associate count is passed as a Long and the other two counts as Integer, so each
     * constant is boxed to the type its setter takes.
     */
    private static TagTopNVo initTagTopNVoA() {
        TagTopNVo tagTopNVo = new TagTopNVo();
        // 重排序列表，最后返回的广告个数，返回25个
        tagTopNVo.setFinalUsedTopN(Integer.valueOf(TAG_FINAL_USED_TOP_25));
        // 性质:标签类型下，粗排某个标签，标签下所有广告的tagTop的分之 默认25
        tagTopNVo.setSubAssociateTopN(Long.valueOf(TAG_SUB_ASSOCIATE_TOP_25));
        // 标签召回数量，默认取tagTop为25
        tagTopNVo.setTotalInterceptTopN(Integer.valueOf(TAG_TOTAL_INTERCEPT_TOP_25));
        return tagTopNVo;
    }

    /**
     * Keeps preset A's recall sizes of 25 but cuts the final list to a single advert.
     */
    private static TagTopNVo initTagTopNVoB() {
        TagTopNVo tagTopNVo = new TagTopNVo();
        // 重排序列表，最后返回的广告个数。 重排一个个，只返回1个
        tagTopNVo.setFinalUsedTopN(Integer.valueOf(TAG_FINAL_USED_TOP_1));
        // 性质:标签类型下，粗排某个标签，标签下所有广告的tagTop的分之 默认25
        tagTopNVo.setSubAssociateTopN(Long.valueOf(TAG_SUB_ASSOCIATE_TOP_25));
        // 标签召回数量，默认取tagTop为25
        tagTopNVo.setTotalInterceptTopN(Integer.valueOf(TAG_TOTAL_INTERCEPT_TOP_25));
        return tagTopNVo;
    }

    /**
     * Raises all three limits to 70, so the final count equals the recall size.
     */
    private static TagTopNVo initTagTopNVoC() {
        TagTopNVo tagTopNVo = new TagTopNVo();
        // 重排序列表，最后返回的广告个数，返回70个
        tagTopNVo.setFinalUsedTopN(Integer.valueOf(TAG_FINAL_USED_TOP_70));
        // 性质:标签类型下，粗排某个标签，标签下所有广告的tagTop的分之 70
        tagTopNVo.setSubAssociateTopN(Long.valueOf(TAG_SUB_ASSOCIATE_TOP_70));
        // 标签召回数量，默认取tagTop为70
        tagTopNVo.setTotalInterceptTopN(Integer.valueOf(TAG_TOTAL_INTERCEPT_TOP_70));
        return tagTopNVo;
    }

}
