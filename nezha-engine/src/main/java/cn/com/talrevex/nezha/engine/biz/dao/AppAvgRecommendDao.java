/*
 * Interface for the averaged effect table: it inserts one row or returns every row stored for an
 * app id.
 */
package cn.com.talrevex.nezha.engine.biz.dao;

import cn.com.talrevex.nezha.engine.biz.entity.AppAvgRecommendEntity;

import java.util.List;

/**
 * 职责： 平均效果展示表（程序使用）
 */
public interface AppAvgRecommendDao {
    public void addAppRecommend(AppAvgRecommendEntity entity);

    public List<AppAvgRecommendEntity> findByAppId(long appId);
}
