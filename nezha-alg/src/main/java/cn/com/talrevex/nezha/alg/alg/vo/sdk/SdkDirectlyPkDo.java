/*
 * Records the outcome of a direct pk: the winner's id and type, and the activity and advert ecpm
 * values that were compared. The winner type uses 1 for activity material and 2 for advert, the
 * same codes as SdkStatDo's materialType.
 */
package cn.com.talrevex.nezha.alg.alg.vo.sdk;

import java.io.Serializable;

/**
 * 直接pk对象
 */
public class SdkDirectlyPkDo implements Serializable {
    private static final long serialVersionUID = 2007535730098556685L;
    /**
     * 胜者id(活动素材id 或者 调幅广告id，申请后置空)
     */
    private Long winId;
    /**
     * 胜者类型  1：活动素材，2：调幅广告
     */
    private Integer winType;
    /**
     * 活动ecpm 比较吃的输家时，用于pid申请，用完后置空
     */
    private Double activityEcpm;
    /**
     * 广告ecpm  比较吃的输家时，用于pid申请，用完后置空
     */
    private Double advertEcpm;

    public Long getWinId() {
        return winId;
    }

    public void setWinId(Long winId) {
        this.winId = winId;
    }

    public Integer getWinType() {
        return winType;
    }

    /**
     * Any Integer is stored, including null or codes other than 1 and 2, and nothing in this class
     * clears the fields.
     */
    public void setWinType(Integer winType) {
        this.winType = winType;
    }

    public Double getActivityEcpm() {
        return activityEcpm;
    }

    public void setActivityEcpm(Double activityEcpm) {
        this.activityEcpm = activityEcpm;
    }

    public Double getAdvertEcpm() {
        return advertEcpm;
    }

    public void setAdvertEcpm(Double advertEcpm) {
        this.advertEcpm = advertEcpm;
    }
}
