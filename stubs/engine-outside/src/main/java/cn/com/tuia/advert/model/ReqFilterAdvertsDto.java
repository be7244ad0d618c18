package cn.com.tuia.advert.model;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the tuia advert engine's filter request (another service's API, not served here):
 * the request's consumer, app, ip, order and user agent with the candidate advert ids.
 */
public class ReqFilterAdvertsDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private long appId;
    private long consumerId;
    private String ip;
    private String orderId;
    private String ua;
    private List<Long> advertIds;

    public long getAppId() { return appId; }
    public void setAppId(long appId) { this.appId = appId; }
    public long getConsumerId() { return consumerId; }
    public void setConsumerId(long consumerId) { this.consumerId = consumerId; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getUa() { return ua; }
    public void setUa(String ua) { this.ua = ua; }
    public List<Long> getAdvertIds() { return advertIds; }
    public void setAdvertIds(List<Long> advertIds) { this.advertIds = advertIds; }
}
