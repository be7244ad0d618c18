package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import cn.com.talrevex.nezha.compute.api.dto.AdvertCtrStatDto;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Real-time statistics of an advert (or one of its materials) on an app: hourly, daily, last 2
 * hours and last 7 days on the app, and hourly, daily and 7 days over all apps.
 */
@Data
@NoArgsConstructor
public class AdvertStatEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long advertId;
    private Long appId;
    private Long materialId;
    private String key;
    private AdvertCtrStatDto appChStat;
    private AdvertCtrStatDto appR2hStat;
    private AdvertCtrStatDto appCdStat;
    private AdvertCtrStatDto appR7dStat;
    private AdvertCtrStatDto globalChStat;
    private AdvertCtrStatDto globalCdStat;
    private AdvertCtrStatDto globalR7dStat;

    public AdvertStatEntity(Long advertId, Long appId, Long materialId) {
        this.advertId = advertId;
        this.appId = appId;
        this.materialId = materialId;
    }
}
