/*
 * Holds one coupon code batch: its name, its effective window from beginEffectTime to
 * endEffectTime, and the id of the base record it belongs to, plus id and timestamps. The Long
 * constructor prepares an update by id; the boolean one stamps creation and modification times.
 */
package cn.com.talrevex.service.domain.dataobject;

import cn.com.talrevex.service.domain.BaseDO;

import java.util.Date;

public class CouponCodeBatchDO extends BaseDO {
    private static final long serialVersionUID = 8992302683264304400L;
    /**
     * 优惠码名称
     */
    private String batchName;
    /**
     * 生效时间
     */
    private Date beginEffectTime;
    /**
     * 失效时间
     */
    private Date endEffectTime;
    /**
     * couponcodebase的id
     */
    private Long couponCodeBaseId;


    public CouponCodeBatchDO(){}
    /**
     * Sets id, gmtModified and the inherited toBeUpdate flag, leaving name, window and base id
     * null.
     */
    public CouponCodeBatchDO(Long id){
        this.id = id;
        this.gmtModified = new Date();
        this.toBeUpdate = true;
    }

    /**
     * With true, gmtCreate and gmtModified both point to one Date, so they start equal; this
     * constructor touches only the two timestamps.
     */
    public CouponCodeBatchDO(boolean init4insert) {
        if(init4insert){
            this.gmtCreate=new Date();
            this.gmtModified=this.gmtCreate;
        }
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public Date getBeginEffectTime() {
        return beginEffectTime;
    }

    public void setBeginEffectTime(Date beginEffectTime) {
        this.beginEffectTime = beginEffectTime;
    }

    public Date getEndEffectTime() {
        return endEffectTime;
    }

    public void setEndEffectTime(Date endEffectTime) {
        this.endEffectTime = endEffectTime;
    }

    public Long getCouponCodeBaseId() {
        return couponCodeBaseId;
    }

    public void setCouponCodeBaseId(Long couponCodeBaseId) {
        this.couponCodeBaseId = couponCodeBaseId;
    }

    /*id*/
    private Long id;

    /*创建时间*/
    private Date gmtCreate;

    /*修改时间*/
    private Date gmtModified;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }
}
