/*
 * Spring repository for the rule DAO. It sends each insert and each lookup to a statement named
 * through getStamentNameSpace, run on the session from BaseDao.
 */
package cn.com.talrevex.nezha.engine.biz.dao.impl;

import cn.com.talrevex.nezha.engine.biz.dao.BaseDao;
import cn.com.talrevex.nezha.engine.biz.dao.RuleDao;
import cn.com.talrevex.nezha.engine.biz.entity.RuleEntity;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class RuleDaoImpl extends BaseDao implements RuleDao {
    @Override
    public void addRule(RuleEntity ruleEntity) {
        this.getSqlSession().insert(this.getStamentNameSpace("insert"),
                ruleEntity);
    }

    @Override
    public List<RuleEntity> findByActivityTagId(long activityTagId) {
        // The single id is boxed to a Long and becomes the whole statement parameter.
        return this.getSqlSession().selectList(
                this.getStamentNameSpace("findByActivityTagId"),
                activityTagId);
    }

    @Override
    public List<RuleEntity> findByActivityTagIds(List<Long> activityTagIDs) {
        // The id list goes over as one parameter, so the statement itself must expand it. Nothing
        // here splits or batches the list.
        return this.getSqlSession().selectList(
                this.getStamentNameSpace("findByActivityTagIds"),
                activityTagIDs);
    }
}
