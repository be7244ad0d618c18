/*
 * Looks up province and city code records through the DAO. Each hit is turned into a DTO by
 * copying same-named properties with Spring's BeanUtils, and both lookups return null when the DAO
 * finds no record.
 */
package cn.com.talrevex.intersection.service.biz.service.impl;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.ProvinceCityCodeDto;
import cn.com.talrevex.intersection.service.biz.dao.credits.ProvinceCityCodeDao;
import cn.com.talrevex.intersection.service.biz.entity.credits.ProvinceCityCodeEntity;
import cn.com.talrevex.intersection.service.biz.service.ProvinceCityCodeService;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("provinceCityCodeService")
public class ProvinceCityCodeServiceImpl implements ProvinceCityCodeService {

    @Autowired
    private ProvinceCityCodeDao provinceCityCodeDao;

    @Override
    public ProvinceCityCodeDto findByNameAndParentCode(String cityName,String parentCode) {
        ProvinceCityCodeEntity entity  = provinceCityCodeDao.findByNameAndParentCode(cityName,parentCode);
        ProvinceCityCodeDto dto = null;
        // The DTO is created only on a match, so callers receive null, not an empty DTO, when
        // nothing is found.
        if(entity!=null){
            dto = new ProvinceCityCodeDto();
            BeanUtils.copyProperties(entity,dto);
        }
        return dto;
    }

    /**
     * 根据省名称查询
     * @param provinceName
     * @return
     */
    @Override
    public ProvinceCityCodeDto findProvinceByName(String provinceName) {
        // Uses the same null-or-copy pattern as the city lookup, but keyed by the province name
        // alone.
        ProvinceCityCodeEntity entity = provinceCityCodeDao.findProvinceByName(provinceName);
        ProvinceCityCodeDto dto = null;
        if(entity!=null){
            dto = new ProvinceCityCodeDto();
            BeanUtils.copyProperties(entity,dto);
        }
        return dto;
    }
}
