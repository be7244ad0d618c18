/*
 * Interface for the effect display table: it stores a row and reads back every row that belongs to
 * one app id.
 */
package cn.com.talrevex.nezha.engine.biz.dao;

import cn.com.talrevex.nezha.engine.biz.entity.AppRecommendEntity;

import java.util.List;

/**
 * 职责： 效果展示表（程序使用）
 */
public interface AppRecommendDao {
    public void addAppRecommend(AppRecommendEntity entity);

    public List<AppRecommendEntity> findByAppId(long appId);
}
