/*
 * Defines the Heat recall channel as a subclass of the shared abstract recall facade, typed on a
 * heat advert DTO and a heat request, and reports its channel type through getType.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.HeatRecalRequest;
import cn.com.talrevex.nezha.alg.api.dto.recall.HeatRecallAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.enums.RecallEnums;
import cn.com.talrevex.nezha.alg.api.facade.recall.AbstractRecallChanelFacade;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeatRecallChanelFacadeImpl extends AbstractRecallChanelFacade<HeatRecallAdvertDTO, HeatRecalRequest> implements HeatRecallChanelFacade {

    private static final Logger log = LoggerFactory.getLogger(HeatRecallChanelFacadeImpl.class);

    /**
     * Identifies this facade as the Heat member of the recall channel types.
     */
    @Override
    public RecallEnums.RecallChannelType getType() {
        return RecallEnums.RecallChannelType.Heat;
    }

    @Override
    protected RecallChannelResult doRecall(HeatRecallAdvertDTO param, HeatRecalRequest request) {
        return null;
    }

}
