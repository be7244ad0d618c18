/*
 * Builds outbound DTOs from plain values. AdvertDto carries id, weight and rank.
 * ReqFilterAdvertsDto carries app, consumer, ip, order id, user agent and a list of advert ids.
 * Each builder logs any failure and rethrows it as RecommendEngineException.
 */
package cn.com.talrevex.nezha.engine.biz.support;

import cn.com.talrevex.nezha.engine.api.dto.AdvertDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.tuia.advert.model.ReqFilterAdvertsDto;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TranToDto {
	private static Logger logger = LoggerFactory.getLogger(TranToVo.class);

	/**
	 * weight and rank are ints here, unlike the double weight used for AdvertResortVo.
	 */
	public static AdvertDto toAdvertDto(long advertId, int weight, int rank) {
		AdvertDto advertDto = null;

		try {
			advertDto = new AdvertDto();
			advertDto.setAdvertId(advertId);
			advertDto.setWeight(weight);
			advertDto.setRank(rank);
		} catch (Exception e) {
			logger.error("TranToDto.AdvertDto  happen error", e);
			throw new RecommendEngineException("TranToDto.AdvertDto  happen error", e);
		}

		return advertDto;
	}

	/**
	 * The string arguments and the id list go to the setters as given, with no null or empty
	 * checks. The id list can come from TranToVo.getAdvertIdListFromAdvertCandVo, whose element
	 * type matches.
	 */
	public static ReqFilterAdvertsDto toReqFilterAdvertsDto(long appId, long consumerId, String ip, String orderId,
			String ua, List<Long> advertIdList) {
		ReqFilterAdvertsDto reqFilterAdvertsDto = null;

		try {
			reqFilterAdvertsDto = new ReqFilterAdvertsDto();
			reqFilterAdvertsDto.setAppId(appId);
			reqFilterAdvertsDto.setConsumerId(consumerId);
			reqFilterAdvertsDto.setIp(ip);
			reqFilterAdvertsDto.setOrderId(orderId);
			reqFilterAdvertsDto.setUa(ua);
			reqFilterAdvertsDto.setAdvertIds(advertIdList);
		} catch (Exception e) {
			logger.error("TranToDto.toReqFilterAdvertsDto  happen error", e);
			throw new RecommendEngineException("TranToDto.toReqFilterAdvertsDto  happen error", e);
		}

		return reqFilterAdvertsDto;
	}

}
