/*
 * Maps phone-number attribution lookups, inserts and updates onto "credits" mapper statements
 * whose ids equal the method names. Each statement takes the phone string, id or entity directly.
 */
package cn.com.talrevex.intersection.service.biz.dao.credits.impl;

import cn.com.talrevex.intersection.service.biz.dao.BaseDao;
import cn.com.talrevex.intersection.service.biz.dao.credits.PhoneAttributionDAO;
import cn.com.talrevex.intersection.service.biz.entity.credits.PhoneAttributionEntity;

import org.springframework.stereotype.Repository;

/**
 * 号码归属地数据操作实现类
 */
@Repository
public class PhoneAttributionDAOImpl extends BaseDao implements PhoneAttributionDAO {

    @Override
    public PhoneAttributionEntity findByPhone(String phone) {
        return this.selectOne("findByPhone", phone);
    }

    @Override
    public void insert(PhoneAttributionEntity phoneAttributionEntity) {
        // The two-argument call resolves to BaseDao.insert(String, Object), not to this method.
        // The affected-row count is dropped because this method returns void.
        this.insert("insert", phoneAttributionEntity);
    }

    @Override
    public PhoneAttributionEntity find(Long id) {
        return this.selectOne("find", id);
    }

    @Override
    public int update(PhoneAttributionEntity phoneAttributionEntity) {
        return this.update("update", phoneAttributionEntity);
    }

    @Override
    protected String chooseSchema() {
        return "credits";
    }
}
