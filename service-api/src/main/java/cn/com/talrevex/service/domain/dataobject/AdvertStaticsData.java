/*
 * Holds one row of per-advert counts: a date, an advert id and four Integer counters, exposed
 * through plain getters and setters with no computation.
 */
package cn.com.talrevex.service.domain.dataobject;

import cn.com.talrevex.service.domain.BaseDO;

import java.util.Date;

public class AdvertStaticsData extends BaseDO {

    private static final long serialVersionUID = -8030048007894410746L;
    /**
     * Kept as java.util.Date, so it carries a time of day as well as a date; nothing here
     * truncates it.
     */
    private Date curDate;
    private Long adId;
    /**
     * The counters are boxed Integers, so an unset count reads as null rather than zero; callers
     * summing them must check for null.
     */
    private Integer exposureCount;//曝光量
    private Integer launchCount;//投放量
    private Integer clickCount;//点击量
    private Integer efClickCount;//有效点击量

    public Date getCurDate() {
        return curDate;
    }

    public void setCurDate(Date curDate) {
        this.curDate = curDate;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public Integer getExposureCount() {
        return exposureCount;
    }

    public void setExposureCount(Integer exposureCount) {
        this.exposureCount = exposureCount;
    }

    public Integer getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(Integer launchCount) {
        this.launchCount = launchCount;
    }

    public Integer getClickCount() {
        return clickCount;
    }

    public void setClickCount(Integer clickCount) {
        this.clickCount = clickCount;
    }

    public Integer getEfClickCount() {
        return efClickCount;
    }

    public void setEfClickCount(Integer efClickCount) {
        this.efClickCount = efClickCount;
    }
}
