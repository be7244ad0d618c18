/*
 * Remote lookups of province and city code records by name; the first method matches a record by
 * its name together with a parent code.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.ProvinceCityCodeDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

public interface RemoteProvinceCityCodeService {

    DubboResult<ProvinceCityCodeDto> findByNameAndParentCode(String provinceName, String parentCode);

    DubboResult<ProvinceCityCodeDto> findProvinceByName(String provinceName);
}
