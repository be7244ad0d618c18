/*
 * Mutable bean for one tag-based advert recommendation row: tag id and hierarchy data, ctr source
 * type, exposure and click counts, ctr, fee, rank score, ctr rank and timestamps. It has the same
 * fields as AppRecommendEntity except for the app id, and its accessors copy values without
 * checks.
 */
package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import java.io.Serializable;
import java.util.Date;

public class TagRecommendEntity implements Serializable {

	private static final long serialVersionUID = -316102412618444933L;

	private int id;
	private long tagId;
	private long advertId;
	//tag等级，1级为最小单元，逐级升1级
	private int tagLevel;
	//tag，标签名
	private String tag;
	//tag所有上层id，逗号分隔
	private String tagIds;
	private long higherId;
	//点击率类型，1：按标签实际点击率; 2：按广告实际点击率; 3：指派点击率;4:其他
	private int ctrType;
	private long exposureCnt;
	private long clickCnt;
	/**
	 * Stored as given; nothing recomputes it when exposureCnt or clickCnt change.
	 */
	private double ctr;
	//每次点击花费
	private long fee;
	//广告排序分数
	private double rankScore;
	//点击率排序位置
	private int ctrRank;
	/**
	 * Setters keep the passed Date object, so a caller that later mutates it also changes this
	 * entity's time.
	 */
	private Date gmtModified;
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

	public String getTagIds() {
		return tagIds;
	}
	public void setTagIds(String tagIds) {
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
	public void setRankScore(double rankScore) {
		this.rankScore = rankScore;
	}
	/**
	 * Because of the lower-case names, JavaBeans introspection reads this getter as property
	 * ctrRank and treats setclickRank as a separate write-only property, clickRank.
	 */
	public int getctrRank() {
		return ctrRank;
	}
	/**
	 * Writes ctrRank, the field that getctrRank returns.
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
	public void setGmtCreate(Date gmtCreate) {
		this.gmtCreate = gmtCreate;
	}
	

}
