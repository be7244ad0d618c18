/*
 * Plain holder for per-day weekly and monthly unique-visitor counts keyed by app, a related object
 * and an operating activity. It neither extends BaseDO nor implements Serializable, unlike the
 * other report holders. No field has a default, so every count reads as null until it is set.
 */
package cn.com.talrevex.service.domain.dataobject;

import java.util.Date;

/**
 * 周uv,月uv统计 ODPSDO
 */
public class OdpsActivityWeekMonthUvDO {
    /** 应用Id **/
    private Long appId;
    /** bizId **/
    private Long relationId;
    /**
     * Type code paired with relationId; this class defines no values for it.
     */
    private Integer relationType;
    /** 周uv **/
    private Long weekUv;
    /** 月uv **/
    private Long monthUv;
    /** 统计日期 **/
    private Date day;
    /** 运营活动id **/
    private Long operatingActivityId;
    
    public Long getAppId() {
        return appId;
    }
    public void setAppId(Long appId) {
        this.appId = appId;
    }
    public Long getRelationId() {
        return relationId;
    }
    public void setRelationId(Long relationId) {
        this.relationId = relationId;
    }
    public Integer getRelationType() {
        return relationType;
    }
    public void setRelationType(Integer relationType) {
        this.relationType = relationType;
    }
    /**
     * Returns null, not 0, when no weekly count was set.
     */
    public Long getWeekUv() {
        return weekUv;
    }
    public void setWeekUv(Long weekUv) {
        this.weekUv = weekUv;
    }
    public Long getMonthUv() {
        return monthUv;
    }
    public void setMonthUv(Long monthUv) {
        this.monthUv = monthUv;
    }
    public Date getDay() {
        return day;
    }
    public void setDay(Date day) {
        this.day = day;
    }
	/**
	 * Operating activity id is stored separately from relationId; the two are independent fields.
	 */
	public Long getOperatingActivityId() {
		return operatingActivityId;
	}
	public void setOperatingActivityId(Long operatingActivityId) {
		this.operatingActivityId = operatingActivityId;
	}
}
