/*
 * Interface for custom rules: it inserts one rule, or reads rules by a single activity tag id or
 * by a list of them.
 */
package cn.com.talrevex.nezha.engine.biz.dao;

import cn.com.talrevex.nezha.engine.biz.entity.RuleEntity;

import java.util.List;

/**
 * 作用：自定义规则Dao
 */
public interface RuleDao {
    public void addRule(RuleEntity ruleEntity);

    public List<RuleEntity> findByActivityTagId(long activityTagId);

    public List<RuleEntity> findByActivityTagIds(List<Long> activityTagIDs);
}
