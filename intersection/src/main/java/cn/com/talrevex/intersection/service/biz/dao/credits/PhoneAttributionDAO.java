package cn.com.talrevex.intersection.service.biz.dao.credits;

import cn.com.talrevex.intersection.service.biz.entity.credits.PhoneAttributionEntity;

/**
 * 号码归属地操作类
 */
public interface PhoneAttributionDAO {

    /**
     * 通过手机号码查询归属地
     * @param phone
     * @return
     */
    PhoneAttributionEntity findByPhone(String phone);

    /**
     * 插入
     * @param phoneAttributionEntity
     */
    void insert(PhoneAttributionEntity phoneAttributionEntity);

    /**
     * 根据id查询记录
     * @param id
     * @return
     */
    PhoneAttributionEntity find(Long id);

    /**
     * 更新归属地
     * @param phoneAttributionEntity
     */
    int update(PhoneAttributionEntity phoneAttributionEntity);
}
