/*
 * Groups per-advert ctr data under one app id, keyed by advert id.
 */
package cn.com.talrevex.nezha.engine.biz.vo.advert;

import java.io.Serializable;
import java.util.Map;

public class AdvertsCtrVo implements Serializable {

    private static final long serialVersionUID = -316102112618444933L;

    private Long appId;

    /**
     * key : advertId
     * value:
     * 广告ctr与其他统计数据信息,
     */
    private Map<Long, AdvertCtrVo> ctrMap;

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Map<Long, AdvertCtrVo> getCtrMap() {
        return ctrMap;
    }

    /**
     * The map reference is stored and returned as is, so later changes to the caller's map show
     * through getCtrMap; it is null until set.
     */
    public void setCtrMap(Map<Long, AdvertCtrVo> ctrMap) {
        this.ctrMap = ctrMap;
    }
}
