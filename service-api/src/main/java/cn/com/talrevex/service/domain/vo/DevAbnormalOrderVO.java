/*
 * Holds one order record: order identifiers, the consumer, creation time, what was exchanged, the
 * activity name, a status text, lottery fields and an error text for the developer. Every field
 * has a plain getter and setter, and nothing is derived or validated.
 */
package cn.com.talrevex.service.domain.vo;

import java.io.Serializable;
import java.util.Date;

public class DevAbnormalOrderVO implements Serializable {

    private static final long serialVersionUID = 8223650665491305206L;
    
    /**
     * orderId is numeric and orderNum is a string; they are stored separately, and nothing ties
     * them together.
     */
    private Long orderId;
    
    /**
     * relationType and lotteryType are boxed Integers that stay null until set, so unboxing them
     * without a check throws a NullPointerException.
     */
    private Integer relationType;
    
    private String orderNum;
    
    private String supplierBizId;
    
    private String partnerUserId;
    
    private Long consumerId;
    
    private Date gmtCreate;
    
    private String exchangeContent;
    
    private String activityName;
    
    /**
     * exchangeStatus is a free string; no set of allowed values is enforced here.
     */
    private String exchangeStatus;
    
    private Integer lotteryType;
    
    /**
     * lotteryCome is a string while lotteryType is an Integer, and the two are set independently.
     */
    private String lotteryCome;
    
    /**
     * The property name is error4Develop, which differs from error4Developer on ActivityOrdersVO,
     * so code that copies between the two classes by property name will not carry this value
     * across.
     */
    private String error4Develop;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getRelationType() {
        return relationType;
    }

    public void setRelationType(Integer relationType) {
        this.relationType = relationType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getSupplierBizId() {
        return supplierBizId;
    }

    public void setSupplierBizId(String supplierBizId) {
        this.supplierBizId = supplierBizId;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getExchangeContent() {
        return exchangeContent;
    }

    public void setExchangeContent(String exchangeContent) {
        this.exchangeContent = exchangeContent;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getExchangeStatus() {
        return exchangeStatus;
    }

    public void setExchangeStatus(String exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }

    public String getError4Develop() {
        return error4Develop;
    }

    public void setError4Develop(String error4Develop) {
        this.error4Develop = error4Develop;
    }

    public Integer getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(Integer lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getLotteryCome() {
        return lotteryCome;
    }

    public void setLotteryCome(String lotteryCome) {
        this.lotteryCome = lotteryCome;
    }

    public Long getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(Long consumerId) {
        this.consumerId = consumerId;
    }

}
