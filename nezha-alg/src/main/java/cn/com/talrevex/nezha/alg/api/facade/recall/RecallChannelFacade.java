package cn.com.talrevex.nezha.alg.api.facade.recall;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.base.BaseRequestDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.enums.RecallEnums;

import java.util.Map;

/**
 * A recall channel: picks adverts out of the candidates, keyed by BaseResult.buildKey; execute is
 * the entry, recall the channel's own pick.
 */
public interface RecallChannelFacade<A extends BaseAdvertDTO, R extends BaseRequestDTO> {

    RecallEnums.RecallChannelType getType();

    Map<String, RecallChannelResult> execute(Map<String, A> candidateSet, R request);

    Map<String, RecallChannelResult> recall(Map<String, A> candidateSet, R request);
}
