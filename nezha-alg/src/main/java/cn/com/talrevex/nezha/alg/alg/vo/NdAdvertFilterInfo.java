/*
 * Carries per-advert history counts for filtering adverts: exposures, clicks, conversions and
 * consumption. They are plain nullable fields with getters and setters.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

/**
 * 广告维度，主要用于过滤
 */
public class NdAdvertFilterInfo {


    /**
     * Key of the advert these counts describe; nothing here checks it against them.
     */
    private Long advertId;

    // 历史广点曝光数
    private Long hisSlotAdvExpose;
    // 历史广点点击数
    private Long hisSlotAdvClick;

    // 历史广点转化数
    private Long hisSlotAdvConvert;

    // 历史广探消耗数
    private Long hisAdvertExploreConsume;

    // 历史广告消耗
    private Long hisAdvertConsume;

    /**
     * The getters and setters below return and store the boxed value as is. An unset statistic
     * therefore reads as null rather than 0, and unboxing it in arithmetic would throw
     * NullPointerException.
     */
    public Long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public Long getHisSlotAdvExpose() {
        return hisSlotAdvExpose;
    }

    public void setHisSlotAdvExpose(Long hisSlotAdvExpose) {
        this.hisSlotAdvExpose = hisSlotAdvExpose;
    }

    public Long getHisSlotAdvClick() {
        return hisSlotAdvClick;
    }

    public void setHisSlotAdvClick(Long hisSlotAdvClick) {
        this.hisSlotAdvClick = hisSlotAdvClick;
    }

    public Long getHisSlotAdvConvert() {
        return hisSlotAdvConvert;
    }

    public void setHisSlotAdvConvert(Long hisSlotAdvConvert) {
        this.hisSlotAdvConvert = hisSlotAdvConvert;
    }

    public Long getHisAdvertExploreConsume() {
        return hisAdvertExploreConsume;
    }

    public void setHisAdvertExploreConsume(Long hisAdvertExploreConsume) {
        this.hisAdvertExploreConsume = hisAdvertExploreConsume;
    }

    /**
     * Total advert consumption, kept alongside the explore-only consumption above.
     */
    public Long getHisAdvertConsume() {
        return hisAdvertConsume;
    }

    public void setHisAdvertConsume(Long hisAdvertConsume) {
        this.hisAdvertConsume = hisAdvertConsume;
    }
}
