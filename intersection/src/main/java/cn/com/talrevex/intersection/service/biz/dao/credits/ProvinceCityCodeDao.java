/*
 * Looks up province and city code records, either by name under a parent code or by province name
 * alone.
 */
package cn.com.talrevex.intersection.service.biz.dao.credits;

import cn.com.talrevex.intersection.service.biz.entity.credits.ProvinceCityCodeEntity;

/**
 * 省市编号数据操作
 */
public interface ProvinceCityCodeDao {

    /**
     * 通过名字和父编号查询地址编号数据
     * @param name
     * @param parentId
     * @return
     */
    ProvinceCityCodeEntity findByNameAndParentCode(String name,String parentId);

    ProvinceCityCodeEntity findProvinceByName(String name);
}
