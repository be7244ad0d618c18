/*
 * Holds a coupon code together with its password, the batch id and name it belongs to, an
 * operation log id and a lock key, as a BaseDO row with id and timestamps. Fields are filled
 * through setters; the constructors only prepare the id and timestamps for an update or an insert.
 */
package cn.com.talrevex.service.domain.dataobject;

import cn.com.talrevex.service.domain.BaseDO;

import java.util.Date;

public class CouponCodeDeleteLogDO extends BaseDO {
    private static final long serialVersionUID = -3051770002217882986L;
    private String couponCode;

    private String couponPwd;

    /**
     * Stores the batch name alongside the batch id, so reading the name from this record does not
     * need a lookup of the batch.
     */
    private Long couponCodeBatchId;

    private String batchName;

    private Long operationLogId;

    private String lockKey;

    public Long getOperationLogId() {
        return operationLogId;
    }

    public void setOperationLogId(Long operationLogId) {
        this.operationLogId = operationLogId;
    }

    public String getLockKey() {
        return lockKey;
    }

    public void setLockKey(String lockKey) {
        this.lockKey = lockKey;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponPwd() {
        return couponPwd;
    }

    public void setCouponPwd(String couponPwd) {
        this.couponPwd = couponPwd;
    }

    public Long getCouponCodeBatchId() {
        return couponCodeBatchId;
    }

    public void setCouponCodeBatchId(Long couponCodeBatchId) {
        this.couponCodeBatchId = couponCodeBatchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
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

    public CouponCodeDeleteLogDO(){}
    /**
     * Stamps gmtModified and sets the inherited toBeUpdate flag for the given id; all log fields
     * stay null.
     */
    public CouponCodeDeleteLogDO(Long id){
        this.id = id;
        this.gmtModified = new Date();
        this.toBeUpdate = true;
    }

    /**
     * With true, both timestamps share one Date; with false the object is left as the no-argument
     * constructor leaves it.
     */
    public CouponCodeDeleteLogDO(boolean init4insert) {
        if(init4insert){
            this.gmtCreate=new Date();
            this.gmtModified=this.gmtCreate;
        }
    }
}
