/*
 * Spring repository for the hot recommendation DAO, which runs named statements on the session
 * that BaseDao provides.
 */
package cn.com.talrevex.nezha.engine.biz.dao.impl;

import cn.com.talrevex.nezha.engine.biz.dao.BaseDao;
import cn.com.talrevex.nezha.engine.biz.dao.HotRecommendDao;
import cn.com.talrevex.nezha.engine.biz.entity.HotRecommendEntity;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class HotRecommendDaoImpl extends BaseDao implements HotRecommendDao {
    @Override
    public void addHotRecommend(HotRecommendEntity entity) {
        this.getSqlSession().insert(this.getStamentNameSpace("insert"),
                entity);
    }

    @Override
    public List<HotRecommendEntity> findByHot() {
        // selectList gets no parameter argument, so the findByHot statement must pick out the hot
        // rows by itself.
        return this.getSqlSession().selectList(
                this.getStamentNameSpace("findByHot"));
    }
}
