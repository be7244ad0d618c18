/*
 * Holds one set of minute or day statistics in three groups: raw Long counts and consumes, derived
 * values such as sucRate, ctr, roi and rpm, and PK figures. The class computes none of them, so
 * whoever fills it must keep the derived fields consistent with the raw counts. All fields are
 * boxed and start null.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly;

/**
 * 分钟天数据统计
 */
public class AdxIndexStatsDo  {

    /**
     * Raw counts are boxed Long, so any arithmetic on a field that was never set unboxes null and
     * throws NullPointerException.
     */
    private Long price;

    private Long bidCnt;

    private Long  sucCnt;

    private Long expCnt;

    private Long clickCnt;

    private Long adxConsume;

    private Long advertConsume;


    //----------------------------衍生指标-------------------------------
    private Boolean   isConfident;

    /**
     * Derived fields are stored values only; nothing here recomputes them when bidCnt, sucCnt or
     * clickCnt change, so setting a count after a rate leaves the two out of step.
     */
    private Double sucRate;

    private Double ctr;

    private Double roi;

    private Double rpm;

    private Long advertLaunch;

    private Long advertClick;

    //---------------------- PK统计数据----------------------

    private Double preClickValueSum;

    private Double clickValue;

    private Double launchPv;

    private Double cpc;

    private Double chargePv;

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getBidCnt() {
        return bidCnt;
    }

    public void setBidCnt(Long bidCnt) {
        this.bidCnt = bidCnt;
    }

    public Long getSucCnt() {
        return sucCnt;
    }

    public void setSucCnt(Long sucCnt) {
        this.sucCnt = sucCnt;
    }

    public Long getExpCnt() {
        return expCnt;
    }

    public void setExpCnt(Long expCnt) {
        this.expCnt = expCnt;
    }

    public Long getClickCnt() {
        return clickCnt;
    }

    public void setClickCnt(Long clickCnt) {
        this.clickCnt = clickCnt;
    }

    public Long getAdxConsume() {
        return adxConsume;
    }

    public void setAdxConsume(Long adxConsume) {
        this.adxConsume = adxConsume;
    }

    public Long getAdvertConsume() {
        return advertConsume;
    }

    public void setAdvertConsume(Long advertConsume) {
        this.advertConsume = advertConsume;
    }

    /**
     * Accessors are named getConfident and setConfident, so JavaBeans introspection sees a
     * property called confident rather than isConfident; the boxed Boolean also throws if tested
     * directly in a condition while still null.
     */
    public Boolean getConfident() {
        return isConfident;
    }

    public void setConfident(Boolean confident) {
        isConfident = confident;
    }

    public Double getSucRate() {
        return sucRate;
    }

    public void setSucRate(Double sucRate) {
        this.sucRate = sucRate;
    }

    public Double getCtr() {
        return ctr;
    }

    public void setCtr(Double ctr) {
        this.ctr = ctr;
    }

    public Double getRoi() {
        return roi;
    }

    public void setRoi(Double roi) {
        this.roi = roi;
    }

    public Double getRpm() {
        return rpm;
    }

    public void setRpm(Double rpm) {
        this.rpm = rpm;
    }

    public Long getAdvertLaunch() {
        return advertLaunch;
    }

    public void setAdvertLaunch(Long advertLaunch) {
        this.advertLaunch = advertLaunch;
    }

    public Long getAdvertClick() {
        return advertClick;
    }

    public void setAdvertClick(Long advertClick) {
        this.advertClick = advertClick;
    }

    /**
     * The PK group is stored only; no method here ties its five values to each other or to the raw
     * counts.
     */
    public Double getPreClickValueSum() {
        return preClickValueSum;
    }

    public void setPreClickValueSum(Double preClickValueSum) {
        this.preClickValueSum = preClickValueSum;
    }

    public Double getClickValue() {
        return clickValue;
    }

    public void setClickValue(Double clickValue) {
        this.clickValue = clickValue;
    }

    public Double getLaunchPv() {
        return launchPv;
    }

    public void setLaunchPv(Double launchPv) {
        this.launchPv = launchPv;
    }

    public Double getCpc() {
        return cpc;
    }

    public void setCpc(Double cpc) {
        this.cpc = cpc;
    }

    public Double getChargePv() {
        return chargePv;
    }

    public void setChargePv(Double chargePv) {
        this.chargePv = chargePv;
    }
}
