package cn.com.talrevex.nezha.engine.biz.domain;

import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;
import lombok.Data;

/**
 * Key of a floor price result: the orientation package of an advert on an app and slot.
 */
@Data
public class FloorPriceFeatureIndex {

    private Long advertId;
    private Long packageId;
    private Long appId;
    private Long slotId;

    public static FloorPriceFeatureIndex conver(OrientationPackage orientationPackage, AppDo appDo) {
        FloorPriceFeatureIndex index = new FloorPriceFeatureIndex();
        index.advertId = orientationPackage.getAdvertId();
        index.packageId = orientationPackage.getId();
        index.appId = appDo.getId();
        index.slotId = appDo.getSlotId();
        return index;
    }
}
