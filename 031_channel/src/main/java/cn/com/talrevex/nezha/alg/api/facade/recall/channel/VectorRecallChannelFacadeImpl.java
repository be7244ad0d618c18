/*
 * Provides the Vector recall channel on top of the shared abstract recall facade, typed on
 * VectorAdvertDTO inputs and VectorRequest. It reports its channel type as a fixed constant, and
 * its execute step takes string-keyed adverts plus a request and yields a string-keyed map of
 * RecallChannelResult.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.dto.recall.VectorAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.VectorRequest;
import cn.com.talrevex.nezha.alg.api.enums.RecallEnums;
import cn.com.talrevex.nezha.alg.api.facade.recall.AbstractRecallChanelFacade;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VectorRecallChannelFacadeImpl  extends AbstractRecallChanelFacade<VectorAdvertDTO, VectorRequest> implements VectorRecallChannelFacade{
    private static final Logger log = LoggerFactory.getLogger(VectorRecallChannelFacadeImpl.class);

    static Logger logger = LoggerFactory.getLogger(VectorRecallChannelFacadeImpl.class);

    public VectorRecallChannelFacadeImpl() {
        super();
    }



    @Override
    public RecallEnums.RecallChannelType getType() {
        // The returned constant never depends on instance state or input.
        return RecallEnums.RecallChannelType.Vector;
    }




    @Override
    public Map<String, RecallChannelResult> execute(Map<String, VectorAdvertDTO> vectorAdvertDTOMap, VectorRequest vectorRequest) {
        // This map is built before the guard so the early-return branch hands back a fresh,
        // mutable empty map.
        Map<String, RecallChannelResult> res = new HashMap<>();
        // If AssertUtil.isAnyEmpty counts either the advert map or the request as empty, this
        // branch returns at once.
        if (AssertUtil.isAnyEmpty(vectorAdvertDTOMap, vectorRequest)) {
            return res;
        }
        return null;
    }



}
