/*
 * Types the recall channel for Random adverts and RandomRequest, whose list of advert ids is the
 * pool to draw from.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.RandomAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.RandomRequest;
import cn.com.talrevex.nezha.alg.api.facade.recall.RecallChannelFacade;

public interface RandomRecallChannelFacade extends RecallChannelFacade<RandomAdvertDTO, RandomRequest> {
}
