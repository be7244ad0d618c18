/*
 * Looks up province and city code rows by name, in the schema that chooseSchema names, through
 * MyBatis statements that share the method names. findProvinceByName matches on the name alone.
 * findByNameAndParentCode also requires the parent code, so a city is found only under its own
 * province's code. For example, the test finds 杭州市 under 330000 but gets null under 440000.
 */
package cn.com.talrevex.intersection.service.biz.dao.credits.impl;

import cn.com.talrevex.intersection.service.biz.dao.BaseDao;
import cn.com.talrevex.intersection.service.biz.dao.credits.ProvinceCityCodeDao;
import cn.com.talrevex.intersection.service.biz.entity.credits.ProvinceCityCodeEntity;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 省市编号数据操作实现类
 */
@Repository
public class ProvinceCityCodeDaoImpl extends BaseDao implements ProvinceCityCodeDao {

    @Override
    public ProvinceCityCodeEntity findByNameAndParentCode(String name, String parentCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("parentCode", parentCode);
        return this.selectOne("findByNameAndParentCode", params);
    }

    @Override
    public ProvinceCityCodeEntity findProvinceByName(String name) {
        return this.selectOne("findProvinceByName", name);
    }

    @Override
    protected String chooseSchema() {
        return "credits";
    }
}
