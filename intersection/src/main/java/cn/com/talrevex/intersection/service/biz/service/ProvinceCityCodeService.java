package cn.com.talrevex.intersection.service.biz.service;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.ProvinceCityCodeDto;

/**
 * 地区代码 Service
 */
public interface ProvinceCityCodeService {

    /**
     * 根据名字和父级代码获取地区对象
     * @param name
     * @param parentCode
     * @return
     */
    ProvinceCityCodeDto findByNameAndParentCode(String name, String parentCode);

    /**
     * 根据名字获取省份对象
     * @param name
     * @return
     */
    ProvinceCityCodeDto findProvinceByName(String name);

}
