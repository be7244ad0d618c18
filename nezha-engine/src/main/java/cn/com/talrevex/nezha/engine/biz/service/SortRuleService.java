/*
 * Declares lookups of sort rules for one activity tag id or for a list of them.
 */
package cn.com.talrevex.nezha.engine.biz.service;

import cn.com.talrevex.nezha.engine.api.dto.RuleDto;

import java.util.List;

public interface SortRuleService {

    List<RuleDto> findByActivityTagId(long id);

    List<RuleDto> findByActivityTagIds(List<Long> ids);
}
