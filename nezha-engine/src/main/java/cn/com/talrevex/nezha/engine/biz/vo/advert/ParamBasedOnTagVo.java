/*
 * Bundles the settings for a tag-based advert step into one serializable bean. It holds app, topic
 * and filter-tag ids, three top-N sizes with their TagTopNTypeEnum, request and strategy
 * identifiers, and two weight objects. Callers fill it through setters and later steps read it
 * back; no field is checked or derived.
 */
package cn.com.talrevex.nezha.engine.biz.vo.advert;

import cn.com.talrevex.nezha.engine.api.enums.TagTopNTypeEnum;

import java.io.Serializable;

/**
 * 用于基于Tag的相关操作中
 */
public class ParamBasedOnTagVo implements Serializable {

    private static final long serialVersionUID = -316104112618444933L;

    /**
     * appId, activityTopicId and filterTagId are Long wrappers, so an unset id is null and
     * unboxing it to long throws NullPointerException.
     */
    private Long appId;

    private Long activityTopicId;

    private Long filterTagId;
    //标签子集关联广告集的上限top规模
    private Long tagSubAssociateTopN;

    //tag在select topN中的topN
    private int tagTotalAssociateTopN;

    //tag关联广告后，最终被查询的topN
    private int tagFinalUsedTopN;

    /**
     * An enum field serializes by its constant name, so renaming a TagTopNTypeEnum constant breaks
     * reading of earlier serialized data.
     */
    private TagTopNTypeEnum tagTopNType;


    /**
     * reqId, strategyDesc and strategyId are plain strings with no format enforced here.
     */
    private String reqId;

    private String strategyDesc;

    private String strategyId;

    /**
     * Serializing this bean also writes these two referenced objects, so when they are non-null
     * their types must be Serializable or writeObject throws NotSerializableException.
     */
    private AdvertStatDimWeightVo advertStatDimWeightVo;
    private TagStatDimWeightVo tagStatDimWeightVo;

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getActivityTopicId() {
        return activityTopicId;
    }

    public void setActivityTopicId(Long activityTopicId) {
        this.activityTopicId = activityTopicId;
    }

    public Long getFilterTagId() {
        return filterTagId;
    }

    public void setFilterTagId(Long filterTagId) {
        this.filterTagId = filterTagId;
    }

    public Long getTagSubAssociateTopN() {
        return tagSubAssociateTopN;
    }

    public void setTagSubAssociateTopN(Long tagSubAssociateTopN) {
        this.tagSubAssociateTopN = tagSubAssociateTopN;
    }

    public int getTagTotalAssociateTopN() {
        return tagTotalAssociateTopN;
    }

    public void setTagTotalAssociateTopN(int tagTotalAssociateTopN) {
        this.tagTotalAssociateTopN = tagTotalAssociateTopN;
    }

    public int getTagFinalUsedTopN() {
        return tagFinalUsedTopN;
    }

    public void setTagFinalUsedTopN(int tagFinalUsedTopN) {
        this.tagFinalUsedTopN = tagFinalUsedTopN;
    }

    public TagTopNTypeEnum getTagTopNType() {
        return tagTopNType;
    }

    public void setTagTopNType(TagTopNTypeEnum tagTopNType) {
        this.tagTopNType = tagTopNType;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getStrategyDesc() {
        return strategyDesc;
    }

    public void setStrategyDesc(String strategyDesc) {
        this.strategyDesc = strategyDesc;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public AdvertStatDimWeightVo getAdvertStatDimWeightVo() {
        return advertStatDimWeightVo;
    }

    public void setAdvertStatDimWeightVo(AdvertStatDimWeightVo advertStatDimWeightVo) {
        this.advertStatDimWeightVo = advertStatDimWeightVo;
    }

    public TagStatDimWeightVo getTagStatDimWeightVo() {
        return tagStatDimWeightVo;
    }

    public void setTagStatDimWeightVo(TagStatDimWeightVo tagStatDimWeightVo) {
        this.tagStatDimWeightVo = tagStatDimWeightVo;
    }
}
