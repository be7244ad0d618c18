/*
 * Loads one app row by id through MyBatis selectOne on the session from BaseTuiaDao, so no match
 * yields null and more than one matching row throws.
 */
package cn.com.talrevex.intersection.service.biz.dao.tuia.impl;

import cn.com.talrevex.intersection.service.biz.dao.tuia.AppDAO;
import cn.com.talrevex.intersection.service.biz.dao.tuia.BaseTuiaDao;
import cn.com.talrevex.intersection.service.biz.entity.tuia.AppEntity;

import org.springframework.stereotype.Repository;

/**
 * @className AppDAOImpl
 */
@Repository("appDAO")
public class AppDAOImpl extends BaseTuiaDao implements AppDAO {


    @Override
    public AppEntity selectByAppId(Long appId) {
        return getSqlSession().selectOne(getStamentNameSpace("selectByAppId"), appId);
    }
}
