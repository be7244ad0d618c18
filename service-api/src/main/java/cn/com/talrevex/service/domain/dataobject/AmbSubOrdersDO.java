/*
 * Maps a row of amb_sub_orders to a bean of plain getters and setters with no logic of its own.
 * Shipping progress is kept as a string in shipStatus, drawn from the ShipStatus constants, and
 * ordersSource holds one of the two source constants. It does not extend BaseDO, unlike the other
 * data objects alongside it, so it carries no insert or update flags and no constructor stamps its
 * timestamps.
 */
package cn.com.talrevex.service.domain.dataobject;

import java.util.Date;

/**
 * 对应数据表 amb_sub_orders
 */
public class AmbSubOrdersDO {

    /**
     *   :  未发货
     * Wait_ship	等待发货
     *
     * Shipped	已发货
     *
     * canceled	拒绝
     * */
    public static final String ShipStatusCreate="create";
    /**
     * The status values are plain lowercase strings, not an enum, so nothing stops shipStatus from
     * holding any other text; use these constants when setting or comparing it.
     */
    public static final String ShipStatusWaitShip="wait_ship";
    public static final String ShipStatusShipped="shipped";
    public static final String ShipStatusCanceled="canceled";

    /**
     * 已收货
     */
    public static final String ShipStatusReceived="received";



    /**
     * Possible values for ordersSource; like the status strings, the setter does not check against
     * them.
     */
    public static final String ordersSourceTalrevex="talrevex";
    public static final String ordersSourceDlp="dlp";

    /**
     * All fields are boxed types with no defaults, so a freshly built object has every field null
     * until its setter is called.
     */
    private Long id;
    /**
     * Takes one of the ShipStatus constants; settleStatus beside it has no constants defined in
     * this class.
     */
    private String shipStatus;
    private String settleStatus;
    private Long ambPostsaleOrdersId;
    private Long developerId;
    private Long ordersId;//amb order id
    private Long appId;
    private Long itemId;
    private Long appItemId;
    private Long ambPaychannelOrdersId;//支付推送对象id
    /**
     * Prices and amounts are Long values with no unit stated in the code; all are boxed, so any
     * may be null when unset.
     */
    private Long expressPrice;
    private Long talrevexSalePrice;
    private Long dlpSalePrice;
    private Long consumerPayBackPrice;
    private Date finishTime;//对应订单中心的 订单完结时间

    private String ordersSource;
    /**
     * gmtCreate and gmtModified are set only through their setters; unlike the BaseDO subclasses,
     * no constructor stamps them.
     */
    private Date gmtCreate;
    private Date gmtModified;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShipStatus() {
        return shipStatus;
    }

    public void setShipStatus(String shipStatus) {
        this.shipStatus = shipStatus;
    }

    public String getSettleStatus() {
        return settleStatus;
    }

    public void setSettleStatus(String settleStatus) {
        this.settleStatus = settleStatus;
    }

    public Long getAmbPostsaleOrdersId() {
        return ambPostsaleOrdersId;
    }

    public void setAmbPostsaleOrdersId(Long ambPostsaleOrdersId) {
        this.ambPostsaleOrdersId = ambPostsaleOrdersId;
    }

    public Long getDeveloperId() {
        return developerId;
    }

    public void setDeveloperId(Long developerId) {
        this.developerId = developerId;
    }

    public Long getOrdersId() {
        return ordersId;
    }

    public void setOrdersId(Long ordersId) {
        this.ordersId = ordersId;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Long getAppItemId() {
        return appItemId;
    }

    public void setAppItemId(Long appItemId) {
        this.appItemId = appItemId;
    }

    public Long getAmbPaychannelOrdersId() {
        return ambPaychannelOrdersId;
    }

    public void setAmbPaychannelOrdersId(Long ambPaychannelOrdersId) {
        this.ambPaychannelOrdersId = ambPaychannelOrdersId;
    }

    public Long getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(Long expressPrice) {
        this.expressPrice = expressPrice;
    }

    public Long getTalrevexSalePrice() {
        return talrevexSalePrice;
    }

    public void setTalrevexSalePrice(Long talrevexSalePrice) {
        this.talrevexSalePrice = talrevexSalePrice;
    }

    public Long getDlpSalePrice() {
        return dlpSalePrice;
    }

    public void setDlpSalePrice(Long dlpSalePrice) {
        this.dlpSalePrice = dlpSalePrice;
    }

    public Long getConsumerPayBackPrice() {
        return consumerPayBackPrice;
    }

    public void setConsumerPayBackPrice(Long consumerPayBackPrice) {
        this.consumerPayBackPrice = consumerPayBackPrice;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    public String getOrdersSource() {
        return ordersSource;
    }

    public void setOrdersSource(String ordersSource) {
        this.ordersSource = ordersSource;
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
