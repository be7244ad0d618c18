/*
 * Declares a remote lookup of ordering rules for an advert tags string, returned inside a
 * DubboResult.
 */
package cn.com.talrevex.nezha.engine.biz.service;

import cn.com.talrevex.nezha.engine.api.dto.RuleDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

public interface RemoteSortRuleService {

    DubboResult<List<RuleDto>> queryAdvertRule(String tags);
}
