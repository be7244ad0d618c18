/*
 * Plain serializable bean for one row of the overall tag table. It has the same tag, advert,
 * parent, feedback, click rate, fee and rank fields as the effect display row, but no app id.
 * TagRecommendDao inserts it with addTagRecommend and returns it from its lookups by tag id and by
 * tag name. The class only holds values, which it exposes through paired accessors.
 */
package cn.com.talrevex.nezha.engine.biz.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 职责:总标签表
 */
public class TagRecommendEntity implements Serializable {
    /**
     * An explicit version id keeps serialized forms compatible across compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -316102412618444933L;
    /**
     * ID唯一递增
     */
    private int id;
    /**
     * 小标签ID
     */
    private long tagId;
    /**
     * 广告ID
     */
    private long advertId;
    /**
     * 标签级别：0是奖品标签，1是广告表标签
     */
    private int tagLevel;
    /**
     * 标签名称
     */
    private String tag;
    /**
     * 大标签集合 格式JSON
     */
    private String tagIds;
    /**
     * 上级标签ID（如果没有上级标签，则写本标签ID）
     */
    private long higherId;
    /**
     * 标签的CTR的类别，比如是小中大标签，或者3天内CTR,希望开拓思路
     */
    private int ctrType;
    /**
     * 反馈的曝光数
     */
    private long exposureCnt;
    /**
     * 反馈的点击数
     */
    private long clickCnt;
    /**
     * 该标签的CTR点击率
     */
    private double ctr;
    /**
     * 反馈的消耗数值
     */
    private long fee;
    /**
     * 排序分数，由CTR,曝光，消耗，高级标签表现构成
     */
    private double rankScore;
    /**
     * 点击率排名
     */
    private int ctrRank;
    /**
     * 修改时间
     */
    private Date gmtModified;
    /**
     * 创建时间
     */
    private Date gmtCreate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(long advertId) {
        this.advertId = advertId;
    }

    public int getTagLevel() {
        return tagLevel;
    }

    /**
     * tagLevel is a plain int. The field note says 0 marks a prize tag and 1 an ad table tag, and
     * this setter rejects no other value.
     */
    public void setTagLevel(int tagLevel) {
        this.tagLevel = tagLevel;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setHigherId(long higherId) {
        this.higherId = higherId;
    }

    public long getHigherId() {
        return higherId;
    }

    /**
     * @return 获取大标签集合
     */
    public String getTagIds() {
        return tagIds;
    }

    /**
     * @param tagIds 大标签集合
     */
    public void setTagIds(String tagIds) {
        // The JSON list of parent tags is kept as a string, so callers encode and decode it
        // themselves.
        this.tagIds = tagIds;
    }

    public int getCtrType() {
        return ctrType;
    }

    public void setCtrType(int ctrType) {
        this.ctrType = ctrType;
    }

    public long getExposureCnt() {
        return exposureCnt;
    }

    public void setExposureCnt(long exposureCnt) {
        this.exposureCnt = exposureCnt;
    }

    public long getClickCnt() {
        return clickCnt;
    }

    public void setClickCnt(long clickCnt) {
        this.clickCnt = clickCnt;
    }

    public double getCtr() {
        return ctr;
    }

    public void setCtr(double ctr) {
        this.ctr = ctr;
    }

    public long getFee() {
        return fee;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    public double getRankScore() {
        return rankScore;
    }

    /**
     * rankScore is set from outside; the bean does not combine ctr, exposures or fee into it.
     */
    public void setRankScore(double rankScore) {
        this.rankScore = rankScore;
    }

    public int getctrRank() {
        return ctrRank;
    }

    /**
     * ctrRank is written only through setclickRank and read only through getctrRank. Code that
     * maps this bean by property name sees those two names.
     */
    public void setclickRank(int ctrRank) {
        this.ctrRank = ctrRank;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    /**
     * The create and modify dates are filled in only by callers.
     */
    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }


}
