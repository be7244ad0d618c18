/*
 * Builds bid results for three strategies: ROI-factor, price exploration and factor exploration.
 * Each static method takes an ad-exchange request record, a default price and a strategy-specific
 * record, and returns a map of string keys to string values. Only the ROI-factor method computes a
 * price, through AdxBidding.getAdxParPrice. No method reads defaultPrice. No state is shared, so
 * the methods can be called in any order.
 */
package cn.com.talrevex.nezha.alg.alg.adx;

import cn.com.talrevex.nezha.alg.alg.adx.rtbbid.AdxBidding;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxFactorExplorationDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxPriceExplorationDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxRoiFactorDo;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static methods and no fields, so callers never need an instance.
 */
public class StrategyBidding {

	//ROI因子探索
	public static Map<String, String> getStrategyFirBidding(AdxDo adxDoInfo, Long defaultPrice,
			AdxRoiFactorDo adxRoiFactorDoInfo) {
		// adxRoiFactorDoInfo must not be null, because its factor is read directly; the factor is
		// passed unchanged into AdxBidding.getAdxParPrice, with no consumption stats to blend.
		Map<String, String> retMap = new HashMap<String, String>();		
		//roi因子
		Double roiFactor = adxRoiFactorDoInfo.getAdxRoiFactor();
		//计算最终出价roiPrice
		Long adxAlgoPrice = AdxBidding.getAdxParPrice(adxDoInfo, roiFactor, null);
		// The map holds only strings, so the level is stored as the text "0".
		retMap.put("level", "0");
		// The Long price is turned into text for the same string-only map.
		retMap.put("adxAlgoPrice", DataUtil.Long2String(adxAlgoPrice));
		return retMap;
	}
	
	
	//出价探索
	public static Map<String, String> getStrategySecBidding(AdxDo adxDoInfo, Long defaultPrice,
			AdxPriceExplorationDo priceExplorationDoInfo) {
		// priceExplorationDoInfo must be non-null, since both of its getters are called before the
		// method returns.
		Map<String, String> retMap = new HashMap<String, String>();		
		//出价探索结果
		priceExplorationDoInfo.getPriceExploreMap();
		//出价探索流速
		priceExplorationDoInfo.getPriceFlowRateMap();
		return retMap;
	}
	
	
	//因子探索
	public static Map<String, String> getStrategyThiBidding(AdxDo adxDoInfo, Long defaultPrice,
			AdxFactorExplorationDo factorExplorationDoInfo) {
		// factorExplorationDoInfo must be non-null, since both of its getters are called before
		// the method returns.
		Map<String, String> retMap = new HashMap<String, String>();		
		//因子探索结果
		factorExplorationDoInfo.getFactorExploreMap();
		//因子探索流速
		factorExplorationDoInfo.getFactorFlowRateMap();
		return retMap;
	}
	
}
