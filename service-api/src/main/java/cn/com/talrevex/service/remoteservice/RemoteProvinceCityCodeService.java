/*
 * Declares lookups of ProvinceCityCodeDO by province and city names, or by province alone.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.ProvinceCityCodeDO;

public interface RemoteProvinceCityCodeService {
	public ProvinceCityCodeDO findByName(String province, String city);

	public ProvinceCityCodeDO findByProvince(String province);
}
