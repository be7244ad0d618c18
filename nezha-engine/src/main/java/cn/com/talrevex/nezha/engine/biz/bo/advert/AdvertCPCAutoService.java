/*
 * Contract for computing automatic bids for a list of orientation packages within one app,
 * returning the resulting packages.
 */
package cn.com.talrevex.nezha.engine.biz.bo.advert;

import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;

import java.util.List;

public interface AdvertCPCAutoService {
    /**
     * 计算定向包的自动出价
     * @param orientationPackages
     * @param appId
     * @return
     */
    List<OrientationPackage> getAutoBidding(List<OrientationPackage> orientationPackages, Long appId);
}
