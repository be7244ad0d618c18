/*
 * Interface that inserts hot recommendation rows and reads the hot set through a query that takes
 * no parameter.
 */
package cn.com.talrevex.nezha.engine.biz.dao;

import cn.com.talrevex.nezha.engine.biz.entity.HotRecommendEntity;

import java.util.List;

public interface HotRecommendDao {
    public void addHotRecommend(HotRecommendEntity entity);

    public List<HotRecommendEntity> findByHot();
}
