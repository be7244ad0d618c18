/*
 * Answers every sort-rule query with a failed DubboResult, whatever the tags; the callers shown
 * catch that failure and use rules from SortRuleServiceImpl.
 */
package cn.com.talrevex.nezha.engine.biz.service.impl;

import cn.com.talrevex.nezha.engine.api.dto.RuleDto;
import cn.com.talrevex.nezha.engine.biz.service.RemoteSortRuleService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class RemoteSortRuleServiceImpl  implements RemoteSortRuleService{
    @Override
    public DubboResult<List<RuleDto>> queryAdvertRule(String tags) {
        return DubboResult.failResult("ds ");
    }
}
