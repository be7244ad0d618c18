/*
 * Converts recommendation entities and raw values into the view objects that the comparators sort.
 * toAdvertCandVo is the single builder that the two list converters call for each entity. Every
 * result is stamped with the recommendType the caller passes in, and that type is the first key
 * ComparatorAdvertCandVo sorts on. toAdvertResortVo builds items for the weight and rank
 * comparators, and getAdvertIdListFromAdvertCandVo pulls ids back out of candidates. Every method
 * logs failures and rethrows them as RecommendEngineException.
 */
package cn.com.talrevex.nezha.engine.biz.support;

import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.entity.AppAvgRecommendEntity;
import cn.com.talrevex.nezha.engine.biz.entity.HotRecommendEntity;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertCandVo;
import cn.com.talrevex.nezha.engine.biz.vo.AdvertResortVo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TranToVo {
	private static Logger logger = LoggerFactory.getLogger(TranToVo.class);

	/**
	 * Copies the five values into a new AdvertCandVo and either returns the filled object or
	 * throws.
	 */
	public static AdvertCandVo toAdvertCandVo(long advertId, double ctr, long fee, double rankScore, int recommendType) {
		AdvertCandVo advertCandVo = null;
		try {
			advertCandVo = new AdvertCandVo();
			advertCandVo.setAdvertId(advertId);
			advertCandVo.setCtr(ctr);
			advertCandVo.setFee(fee);
			advertCandVo.setRankScore(rankScore);
			advertCandVo.setRecommendType(recommendType);
		} catch (Exception e) {
			logger.error("TranToVo.toAdvertCandVo happen error", e);
			throw new RecommendEngineException("TranToVo.toAdvertCandVo happend error", e);
		}

		return advertCandVo;
	}

	/**
	 * Output keeps input order, with one candidate per entity. A null list fails at the loop and
	 * is rethrown wrapped, and an empty list gives an empty result. recommendType comes from the
	 * argument, not the entity, so all results of one call share it.
	 */
	public static List<AdvertCandVo> appAvgRecommendEntity2AdvertCandVoList(List<AppAvgRecommendEntity> appEntityLists,
			int recommendType) {

		List<AdvertCandVo> voLists = null;
		try {

			voLists = new ArrayList<AdvertCandVo>();

			for (AppAvgRecommendEntity entity : appEntityLists) {
				AdvertCandVo advertCandVo = toAdvertCandVo(entity.getAdvertId(), entity.getCtr(), entity.getFee(),
						entity.getRankScore(), recommendType);

				if (advertCandVo != null) {
					voLists.add(advertCandVo);
				}

			}

		} catch (Exception e) {
			logger.error("TranToVo.appAvgRecommendEntity2AdvertCandVoList happend error", e);
			throw new RecommendEngineException("TranToVo.appAvgRecommendEntity2AdvertCandVoList happend error", e);
		}

		return voLists;
	}

	/**
	 * Runs the same conversion as the app-average version on hot entities; the two differ only in
	 * the entity type read.
	 */
	public static List<AdvertCandVo> hotRecommendEntity2AdvertCandVoList(List<HotRecommendEntity> hotEntityLists,
			int recommendType) {

		List<AdvertCandVo> voLists = null;
		try {

			voLists = new ArrayList<AdvertCandVo>();

			for (HotRecommendEntity entity : hotEntityLists) {
				AdvertCandVo advertCandVo = toAdvertCandVo(entity.getAdvertId(), entity.getCtr(), entity.getFee(),
						entity.getRankScore(), recommendType);

				if (advertCandVo != null) {
					voLists.add(advertCandVo);
				}

			}

		} catch (Exception e) {
			logger.error("TranToVo.hotRecommendEntity2AdvertCandVoList happend error", e);
			throw new RecommendEngineException("TranToVo.hotRecommendEntity2AdvertCandVoList happend error", e);
		}

		return voLists;
	}

	/**
	 * Sets only id, weight and type. The weight set here is what ComparatorAdvertResortVoByWeight
	 * sorts on, and rank is not set.
	 */
	public static AdvertResortVo toAdvertResortVo(long advertId, double weight, int recommendType) {
		AdvertResortVo advertResortVo = null;
		try {
			advertResortVo = new AdvertResortVo();
			advertResortVo.setAdvertId(advertId);
			advertResortVo.setWeight(weight);
			advertResortVo.setRecommendType(recommendType);

		} catch (Exception e) {
			logger.error("TranToVo.toAdvertResortVo happend error", e);
			throw new RecommendEngineException("TranToVo.toAdvertResortVo happend error", e);

		}

		return advertResortVo;
	}

	public static List<Long> getAdvertIdListFromAdvertCandVo(List<AdvertCandVo> advertCandList) {

		List<Long> advertIdList = null;

		try {
			// A null list throws inside the try, so the catch wraps it again. The caller gets an
			// exception whose cause is the param-is-null one, and the error is logged twice.
			if (advertCandList == null) {
				logger.error("param is null ");
				throw new RecommendEngineException("param is null");
			} else {
				advertIdList = new ArrayList<Long>();
				for (AdvertCandVo advertCandVo : advertCandList) {
					advertIdList.add(advertCandVo.getAdvertId());
				}
			}
		} catch (Exception e) {
			logger.error("TranToVo.getAdvertIdListFromAdvertCandVo happend error", e);
			throw new RecommendEngineException("TranToVo.getAdvertIdListFromAdvertCandVo happend error", e);
		}

		return advertIdList;

	}
}
