/*
 * Request-level feature record that pairs one ad request's context with a single embedded
 * CandidateActivityDo. The context is the request id, device id, imei, media app id, slot id, user
 * agent, price section, area code and material id. Each accessor stores or returns its field
 * directly without validation. The candidate starts as a fresh, empty CandidateActivityDo, so its
 * getter returns a non-null object until the setter is given null, and callers fill it in place.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

/**
 * 候选活动特征
 */
public class DPAActFeatureDo {

    /**
     * 请求id
     */
    private String rid;

    /**
     * 设备id
     */
    private String deviceId;

    /**
     * imei
     */
    private String imei;

    /**
     * 媒体ID
     */
    private Long appId;

    /**
     * 广告位ID
     */
    private Long slotId;

    /**
     * UA
     */
    private String ua;

    /**
     * 价格分段
     */
    private String priceSection;

    /**
     * 地域码
     */
    private Long areaCode;

    /**
     * 素材id
     */
    private String materialId;


    /**
     * 候选活动
     */
    private CandidateActivityDo candidateActivityDo = new CandidateActivityDo();


    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getSlotId() {
        return slotId;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getPriceSection() {
        return priceSection;
    }

    public void setPriceSection(String priceSection) {
        this.priceSection = priceSection;
    }

    public Long getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Long areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Returns the held instance itself, so changes made through it change this record. Passing one
     * CandidateActivityDo to several records' setters makes them share it.
     */
    public CandidateActivityDo getCandidateActivityDo() {
        return candidateActivityDo;
    }

    public void setCandidateActivityDo(CandidateActivityDo candidateActivityDo) {
        this.candidateActivityDo = candidateActivityDo;
    }

    /**
     * Material id is a String here, while AdxIdeaMaterialDo holds it as a Long, so matching the
     * two needs a conversion.
     */
    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }
}
