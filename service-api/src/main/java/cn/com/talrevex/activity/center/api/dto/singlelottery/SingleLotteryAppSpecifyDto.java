/*
 * Serializable data carrier linking an app id to a talrevex single lottery id, holding an opened
 * count, a remaining count and create and modify timestamps. Three constructors prefill different
 * subsets of fields, and everything else is set through plain getters and setters.
 */
package cn.com.talrevex.activity.center.api.dto.singlelottery;

import java.io.Serializable;
import java.util.Date;

public class SingleLotteryAppSpecifyDto implements Serializable {
    /**
     * Keep this value fixed, because changing it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 380776798442497916L;

    private Long id;
    private Long talrevexSingleLotteryId;
    private Long appId;
    private Integer orderCount; // 已开次数
    private Integer remaining; // 剩余次数
    private Date gmtCreate; // 数据创建时间
    private Date gmtModified; // 数据最后修改时间

    @Override
    public String toString() {
        return "SingleLotteryAppSpecifyDO [id=" + id
                + "]";
    }

    public SingleLotteryAppSpecifyDto() {}

    /**
     * Fills in only id and stamps gmtModified with the current time. Every other field stays null,
     * including gmtCreate.
     */
    public SingleLotteryAppSpecifyDto(Long id) {
        this.id = id;
        this.gmtModified = new Date();
    }
    /**
     * With true, orderCount starts at 0 and both timestamps refer to the same Date object, so
     * mutating one through its getter changes the other as well. remaining stays null, and with
     * false no field is set.
     */
    public SingleLotteryAppSpecifyDto(boolean init4insert) {
        if (init4insert == true) {
            this.orderCount = 0;
            this.gmtCreate = new Date();
            this.gmtModified = this.gmtCreate;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTalrevexSingleLotteryId() {
        return talrevexSingleLotteryId;
    }

    public void setTalrevexSingleLotteryId(Long talrevexSingleLotteryId) {
        this.talrevexSingleLotteryId = talrevexSingleLotteryId;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public Integer getRemaining() {
        return remaining;
    }

    public void setRemaining(Integer remaining) {
        this.remaining = remaining;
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
