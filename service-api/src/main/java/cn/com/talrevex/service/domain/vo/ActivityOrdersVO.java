/*
 * Collects one activity order for display: identifiers for the order, item, app, consumer and
 * supplier order, several separate status strings, price and credit amounts, error texts and
 * opaque business data. It is a serializable bean with a getter and setter for each field. No
 * field is computed from another, so whoever builds the object must fill each one.
 */
package cn.com.talrevex.service.domain.vo;

import java.io.Serializable;
import java.util.Date;

public class ActivityOrdersVO implements Serializable {

    private static final long serialVersionUID = -5160720162863874584L;

    private Long id;
    /**
     * orderNum is a string while id is numeric; the two are stored independently, and nothing here
     * checks that they refer to the same order.
     */
    private String orderNum;
    /**
     * developerBizId is a string kept as given, separate from orderNum.
     */
    private String developerBizId;
    private Long itemId; // 商品id
    private Long appId; // 应用id
    /**
     * gmtCreate and finishTime hold Date references as given. The getters return the same mutable
     * object, so a caller that changes it also changes this order.
     */
    private Date gmtCreate;
    private Date finishTime;
    private String auditStatus;
    private Long consumerId; // 用户id
    /**
     * consumerPartnerUserId and partnerUserId are separate fields; setting one leaves the other
     * unchanged.
     */
    private String consumerPartnerUserId;
    private String type; // 商品的类型
    private String brief;
    /**
     * exchangeType and type are two distinct strings, and neither is checked against a fixed set
     * here.
     */
    private String exchangeType;
    /**
     * credits is a Long, while actualPrice and facePrice are Integer. creditsShow is a separate
     * string and is not produced from credits here.
     */
    private Long credits;
    private String creditsShow;
    private Integer actualPrice;
    /**
     * status, supplierOrderStatus, statusShow, payStatus, auditStatus and orderStatus are all free
     * strings with no link between them; updating one does not update any other.
     */
    private String status;
    private String supplierOrderStatus;
    private String statusShow;
    /**
     * error4Developer and errorMessage are independent texts, and either may be null.
     */
    private String error4Developer;
    private String errorMessage;
    private String payStatus;
    /**
     * express is kept as the array passed in, and getExpress returns that same array, so an
     * element write by any holder shows up for every other.
     */
    private String[] express;
    /**
     * bizData and bizParams are opaque strings; nothing in this class parses them.
     */
    private String bizData;
    private Long supplierOrderId;// 供货商订单id
    private String bizParams;
    private Integer facePrice;
    private String appName;
    /**
     * relationType is a boxed Integer with no range check; any value, including null, is stored.
     */
    private Integer relationType;
    private String partnerUserId;
    /**
     * toDeliver is a boxed Boolean that stays null until set, so unboxing it without a check
     * throws a NullPointerException.
     */
    private Boolean toDeliver;// 是否发货
    private String orderStatus;
    /**
     * orderStatusClass and orderStatusClass2 are set independently of orderStatus and are not
     * derived from it.
     */
    private String orderStatusClass;
    private String orderStatusClass2;
    
    
    
    
    public Date getFinishTime() {
        return finishTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusClass() {
        return orderStatusClass;
    }

    public void setOrderStatusClass(String orderStatusClass) {
        this.orderStatusClass = orderStatusClass;
    }

    public String getOrderStatusClass2() {
        return orderStatusClass2;
    }

    public void setOrderStatusClass2(String orderStatusClass2) {
        this.orderStatusClass2 = orderStatusClass2;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    public Boolean getToDeliver() {
        return toDeliver;
    }

    public void setToDeliver(Boolean toDeliver) {
        this.toDeliver = toDeliver;
    }

    public Integer getRelationType() {
        return relationType;
    }

    public void setRelationType(Integer relationType) {
        this.relationType = relationType;
    }

    public Long getSupplierOrderId() {
        return supplierOrderId;
    }

    public void setSupplierOrderId(Long supplierOrderId) {
        this.supplierOrderId = supplierOrderId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    public Integer getFacePrice() {
        return facePrice;
    }

    public void setFacePrice(Integer facePrice) {
        this.facePrice = facePrice;
    }

    public String getBizParams() {
        return bizParams;
    }

    public void setBizParams(String bizParams) {
        this.bizParams = bizParams;
    }

    public String getBizData() {
        return bizData;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(Long consumerId) {
        this.consumerId = consumerId;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatusShow() {
        return statusShow;
    }

    public void setStatusShow(String statusShow) {
        this.statusShow = statusShow;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public Long getCredits() {
        return credits;
    }

    public void setCredits(Long credits) {
        this.credits = credits;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getDeveloperBizId() {
        return developerBizId;
    }

    public void setDeveloperBizId(String developerBizId) {
        this.developerBizId = developerBizId;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getConsumerPartnerUserId() {
        return consumerPartnerUserId;
    }

    public void setConsumerPartnerUserId(String consumerPartnerUserId) {
        this.consumerPartnerUserId = consumerPartnerUserId;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getCreditsShow() {
        return creditsShow;
    }

    public void setCreditsShow(String creditsShow) {
        this.creditsShow = creditsShow;
    }

    public Integer getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(Integer actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSupplierOrderStatus() {
        return supplierOrderStatus;
    }

    public void setSupplierOrderStatus(String supplierOrderStatus) {
        this.supplierOrderStatus = supplierOrderStatus;
    }

    public String getError4Developer() {
        return error4Developer;
    }

    public void setError4Developer(String error4Developer) {
        this.error4Developer = error4Developer;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String[] getExpress() {
        return express;
    }

    public void setExpress(String[] express) {
        this.express = express;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

}
