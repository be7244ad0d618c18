/*
 * Spring repository that implements the averaged effect DAO through BaseDao. Each call goes to a
 * named statement by way of getSqlSession and getStamentNameSpace.
 */
package cn.com.talrevex.nezha.engine.biz.dao.impl;

import cn.com.talrevex.nezha.engine.biz.dao.AppAvgRecommendDao;
import cn.com.talrevex.nezha.engine.biz.dao.BaseDao;
import cn.com.talrevex.nezha.engine.biz.entity.AppAvgRecommendEntity;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 职责： 平均效果展示表（程序使用）
 */
@Repository
public class AppAvgRecommendDaoImpl extends BaseDao implements AppAvgRecommendDao {

    @Override
    public void addAppRecommend(AppAvgRecommendEntity entity) {
        // The entity is handed over whole as the parameter of the insert.
        this.getSqlSession().insert(this.getStamentNameSpace("insert"),
                entity);
    }

    @Override
    public List<AppAvgRecommendEntity> findByAppId(long appId) {
        // appId is boxed to a Long and becomes the only parameter of the statement.
        return this.getSqlSession().selectList(
                this.getStamentNameSpace("findByAppId"), appId);
    }
}
