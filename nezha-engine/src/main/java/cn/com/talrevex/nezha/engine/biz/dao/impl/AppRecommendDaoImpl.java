/*
 * Spring repository for the effect display DAO. Each method finds a statement by its short name
 * through getStamentNameSpace and runs it on the session from BaseDao.
 */
package cn.com.talrevex.nezha.engine.biz.dao.impl;

import cn.com.talrevex.nezha.engine.biz.dao.AppRecommendDao;
import cn.com.talrevex.nezha.engine.biz.dao.BaseDao;
import cn.com.talrevex.nezha.engine.biz.entity.AppRecommendEntity;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 职责： 效果展示表（程序使用）
 */
@Repository
public class AppRecommendDaoImpl extends BaseDao implements AppRecommendDao {

    @Override
    public void addAppRecommend(AppRecommendEntity entity) {
        this.getSqlSession().insert(this.getStamentNameSpace("insert"),
                entity);
    }

    @Override
    public List<AppRecommendEntity> findByAppId(long appId) {
        // The long appId is boxed and passed as the only parameter of findByAppId.
        return this.getSqlSession().selectList(
                this.getStamentNameSpace("findByAppId"), appId);
    }
}
