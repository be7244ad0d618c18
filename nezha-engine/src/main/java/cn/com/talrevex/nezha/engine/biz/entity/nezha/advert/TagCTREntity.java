/*
 * Mutable bean for the click-through figures of one tag and advert: the tag's level, name and
 * higher id, exposure and click counts, the ctr, and create and modify times. Getters and setters
 * pass values through without checks, and unset numbers read as 0.
 */
package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import java.io.Serializable;
import java.util.Date;

public class TagCTREntity implements Serializable {


	/**
	 * TagRecommendEntity uses the same value; each class's name in the stream keeps their
	 * serialized data separate.
	 */
	private static final long serialVersionUID = -316102412618444933L;

	private int id;
	private long tagId;
	private long advertId;
	//tag等级，1级为最小单元，逐级升1级
	private int tagLevel;
	//tag，标签名
	private String tag;
	/**
	 * A single long whose unset value is 0; the class does not link it to any other row.
	 */
	private long higherId;
	private long exposureCnt;
	private long clickCnt;
	/**
	 * Kept as supplied; setting the counts does not recompute it.
	 */
	private double ctr;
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
