/*
 * Reads ranking rules for one or several activity tag ids from RuleDao and copies each entity into
 * a RuleDto with BeanUtils.copyList. The order and contents of the result follow what the DAO
 * returns.
 */
package cn.com.talrevex.nezha.engine.biz.service.impl;

import cn.com.talrevex.nezha.engine.api.dto.RuleDto;
import cn.com.talrevex.nezha.engine.biz.dao.RuleDao;
import cn.com.talrevex.nezha.engine.biz.entity.RuleEntity;
import cn.com.talrevex.nezha.engine.biz.service.SortRuleService;
import cn.com.talrevex.wolf.utils.BeanUtils;

import com.google.common.base.Preconditions;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SortRuleServiceImpl implements SortRuleService {

    @Autowired
    private RuleDao ruleDao;

    @Override
    public List<RuleDto> findByActivityTagId(long activityTagId) {
        Preconditions.checkNotNull(activityTagId, "activityTagId is null ");
        // Zero and negative ids, such as 0 or -3, are rejected with IllegalArgumentException
        // before the database is queried.
        Preconditions.checkArgument(activityTagId > 0, "activityTagId must bigger than 0");
        List<RuleEntity> ruleEntities = ruleDao.findByActivityTagId(activityTagId);
        return BeanUtils.copyList(ruleEntities, RuleDto.class);
    }


    @Override
    public List<RuleDto> findByActivityTagIds(List<Long> activityTagIDs) {
        // Unlike the single-id lookup, the id list goes to the DAO without any check.
        List<RuleEntity> ruleEntities = ruleDao.findByActivityTagIds(activityTagIDs);
        return BeanUtils.copyList(ruleEntities, RuleDto.class);
    }


    private RuleEntity dto2Entity(RuleDto ruleDto, Long activityTagId) {
        RuleEntity ruleEntity = new RuleEntity();
        ruleEntity.setActivityTagId(activityTagId);
        ruleEntity.setAdId(ruleDto.getAdId());
        ruleEntity.setRuleType(ruleDto.getRuleType());
        ruleEntity.setRuleValue(ruleDto.getRuleValue());
        return ruleEntity;
    }

}
