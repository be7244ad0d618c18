/*
 * Exposes region-code lookups as a remote service by passing each call straight to
 * ProvinceCityCodeService and wrapping whatever it returns in a successful DubboResult.
 */
package cn.com.talrevex.intersection.service.biz.remoteservice.impl;

import cn.com.talrevex.intersection.serivce.api.remoteservice.RemoteProvinceCityCodeService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.ProvinceCityCodeDto;
import cn.com.talrevex.intersection.service.biz.service.ProvinceCityCodeService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 地区代码 dubo 对外提供服务实现类
 */

@Service(value = "remoteProvinceCityCodeService")
public class RemoteProvinceCityCodeServiceImpl implements RemoteProvinceCityCodeService {

    @Autowired
    private ProvinceCityCodeService provinceCityCodeService;

    @Override
    public DubboResult<ProvinceCityCodeDto> findByNameAndParentCode(String name, String parentCode) {
        // There is no exception handling here: a failure in the lookup propagates to the caller,
        // and a null lookup result is still wrapped as success.
        return DubboResult.successResult(provinceCityCodeService.findByNameAndParentCode(name, parentCode));
    }

    @Override
    public DubboResult<ProvinceCityCodeDto> findProvinceByName(String name) {
        return DubboResult.successResult(provinceCityCodeService.findProvinceByName(name));
    }
}
