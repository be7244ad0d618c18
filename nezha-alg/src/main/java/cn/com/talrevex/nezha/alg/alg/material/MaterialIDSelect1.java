/*
 * Picks one material id for each of two strategies out of the current traffic ids and returns it
 * in a MaterialIDselectReturnDo, with a flag in random1: "0" for a weight-driven random draw, "1"
 * for a list or score pick, and "2" for a fallback random draw. Each strategy first tests whether
 * its own id list shares any id with the current list. If it does, a 1–100 draw against the
 * strategy's random weight chooses between a uniform random pick and the preferred pick: strategy
 * one takes the first id of its list, and strategy two ranks ctrcvr entries by a weighted score. A
 * null selection object, a null or non-overlapping list, or an exception in the try block leads to
 * a uniform random fallback from currentMaterialIds.
 */
package cn.com.talrevex.nezha.alg.alg.material;

import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialDataParams1;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialIDselectDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialIDselectReturnDo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

public class MaterialIDSelect1 {
	
	/**
	 * 素材策略1
	 * @param currentMaterialIds
	 * @param materialIDselect
	 * @return
	 */
	public static MaterialIDselectReturnDo getStrategyOneResultNew(List<Long> currentMaterialIds,
			MaterialIDselectDo materialIDselect) {
		// A new result object is made on every call and filled by exactly one of the branches
		// below.
		MaterialIDselectReturnDo materialreturn = new MaterialIDselectReturnDo();
		if (materialIDselect != null) {

			try {
				List<Long> oneMaterialIds = materialIDselect.getOneMaterialIds();
				if (oneMaterialIds != null) {
					// disjoint returns true when the lists share no id, so !same means they
					// overlap; an empty oneMaterialIds gives true, so get(0) below never runs on
					// an empty list.
					boolean same = Collections.disjoint(oneMaterialIds, currentMaterialIds);
					if (!same) {// redis列表存在
						// The weight becomes a whole percent with truncation, e.g. 0.2 gives 20
						// and 0.257 gives 25; a null weight throws on unboxing and lands in the
						// catch.
						int randomWeight = (int) (materialIDselect.getStrategyOneRandomWeight() * 100);
						Random r = new Random();
						// randINT is uniform over 1..100, so the random branch is taken in
						// randomWeight of 100 cases: weight 0 never takes it, and 1.0 or more
						// always does.
						int randINT = r.nextInt(100) + 1;
						if (randINT <= randomWeight) {// 随机
							goRandom2(currentMaterialIds, materialreturn);
						} else {
							// 返回排序列表队一个元素
							Long recmaterialId = oneMaterialIds.get(0);
							// The id is read from oneMaterialIds without a membership check; the
							// overlap test only requires some id to be shared.
							materialreturn.setStrategyOneRecmaterialId(recmaterialId);
							materialreturn.setRandom1("1");
						}
					} else {//不存在
						goRandom1(currentMaterialIds, materialreturn);
					}
				} else {//redis列表为空
					goRandom1(currentMaterialIds, materialreturn);
				}
			} catch (Exception e) {
				// A failure above, such as a null weight, ends here with a fallback draw; if
				// currentMaterialIds is empty, nextInt(0) throws IllegalArgumentException here as
				// well and leaves the method.
				goRandom1(currentMaterialIds, materialreturn);
				e.printStackTrace();
			}
		} else {
			goRandom1(currentMaterialIds, materialreturn);
		}
		return materialreturn;
	}

	/**
	 * Uniform pick: nextInt(size) returns 0..size-1, so currentMaterialIds must be non-empty; flag
	 * "0" marks the draw chosen by the random weight.
	 */
	public static void goRandom2(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn) {
		Random random = new Random();
		int n = random.nextInt(currentMaterialIds.size());
		Long materialId = currentMaterialIds.get(n);
		materialreturn.setStrategyOneRecmaterialId(materialId);
		materialreturn.setRandom1("0");
	}
	
	/**
	 * Same uniform pick as goRandom2, but flag "2" marks it as the fallback for missing data or
	 * errors.
	 */
	public static void goRandom1(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn) {
		Random random = new Random();
		int n = random.nextInt(currentMaterialIds.size());
		Long materialId = currentMaterialIds.get(n);
		materialreturn.setStrategyOneRecmaterialId(materialId);
		materialreturn.setRandom1("2");
	}


	/**
	 * 策略2：随机选取素材
	 * @param currentMaterialIds
	 * @param materialreturn
	 */
	public static void goRandom3(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn) {
		Random random = new Random();
		int n = random.nextInt(currentMaterialIds.size());
		Long materialId = currentMaterialIds.get(n);
		// Writes the strategy-two id, but the flag goes to the same random1 field that strategy
		// one uses.
		materialreturn.setStrategyTwoRecmaterialId(materialId);
		materialreturn.setRandom1("0");

	}
	

	/**
	 * Fallback for strategy two: a uniform pick with flag "2", used by every non-ranked,
	 * non-weighted path of getStrategyTwoResultNew.
	 */
	public static void goRandom4(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn) {
		Random random = new Random();
		int n = random.nextInt(currentMaterialIds.size());
		Long materialId = currentMaterialIds.get(n);
		materialreturn.setStrategyTwoRecmaterialId(materialId);
		materialreturn.setRandom1("2");
	}
	
	public static MaterialIDselectReturnDo getStrategyTwoResultNew(List<Long> currentMaterialIds,
			MaterialIDselectDo materialIDselect) {
		MaterialIDselectReturnDo materialreturn = new MaterialIDselectReturnDo();
		if (materialIDselect != null) {
			
			try {
				List<Long> twoMaterialIds = materialIDselect.getTwoMaterialIds();
				if (twoMaterialIds != null) {
					// 判断redis列表是否在当前流量素材列表里面
					boolean same = Collections.disjoint(twoMaterialIds, currentMaterialIds);
					if (!same) {
						// Same percent conversion and 1..100 draw as strategy one, e.g. weight 0.2
						// sends draws 1..20 to goRandom3.
						int randomWeight = (int) (materialIDselect.getStrategyTwoRandomWeight() * 100);
						Random r = new Random();
						int randINT = r.nextInt(100) + 1;
						if (randINT <= randomWeight) {// 随机
							goRandom3(currentMaterialIds, materialreturn);
						} else {
							// 统计和预估的加权和
							returnpredictandstatics(materialIDselect, materialreturn, currentMaterialIds);
						}
					} 
					else {// 不存在
						goRandom4(currentMaterialIds, materialreturn);
					}
				} else {// redis列表为空
					goRandom4(currentMaterialIds, materialreturn);
				}
			} catch (Exception e) {
				// Exceptions rethrown by returnpredictandstatics, such as an empty ranking or a
				// null weight, land here and give flag "2".
				goRandom4(currentMaterialIds, materialreturn);
				e.printStackTrace();
			} 
		} else {// redis列表为空
			goRandom4(currentMaterialIds, materialreturn);
		}
		return materialreturn;
	}

	/**
	 * Ranks the ctrcvr entries that are in the strategy-two list and the current list by
	 * statisticWeight * ctrcvr + predictWeight * (predicted CTR * predicted CVR) and takes the
	 * highest. E.g. weights 0.3 and 0.7, ctrcvr 0.01, CTR 0.1, CVR 0.2 gives 0.003 + 0.014 = 0.017.
	 */
	public static void returnpredictandstatics(MaterialIDselectDo materialIDselect,
			MaterialIDselectReturnDo materialreturn, List<Long> currentMaterialIds) {
		try {			
			Double strategyTwoPredictWeight = materialIDselect.getStrategyTwoPredictWeight();
			Double strategyTwoStatisticWeight = materialIDselect.getStrategyTwoStatisticWeight();
			List<Long> twoMaterialIds = materialIDselect.getTwoMaterialIds();
			List<MaterialDataParams1> ctrcvrlists = materialIDselect.getCtrcvrlists();
			// A null weight throws on unboxing inside the comparator. The exception is passed on
			// to the caller, which falls back to a random pick.
			List<Long> twoMaterialIdsSorted = ctrcvrlists.stream()
					.filter((x) -> twoMaterialIds.contains(x.getMaterialId()) && currentMaterialIds.contains(x.getMaterialId()))
					.sorted(new Comparator<MaterialDataParams1>() {
						@Override
						public int compare(MaterialDataParams1 o1, MaterialDataParams1 o2) {
							// The predicted term is CTR times CVR, with a null factor taken as 0,
							// so an entry with no prediction scores only its weighted ctrcvr.
							Double a1 = (o1.getPredictCtrOnline() == null ? 0d
									: o1.getPredictCtrOnline().doubleValue())
									* (o1.getPredictCvrOnline() == null ? 0d
											: o1.getPredictCvrOnline().doubleValue());
							Double a2 = (o2.getPredictCtrOnline() == null ? 0d
									: o2.getPredictCtrOnline().doubleValue())
									* (o2.getPredictCvrOnline() == null ? 0d : o2.getPredictCvrOnline().doubleValue());
							Double ctrcvr1 = o1.getCtrcvr() == null ? 0d : o1.getCtrcvr().doubleValue();
							Double ctrcvr2 = o2.getCtrcvr() == null ? 0d : o2.getCtrcvr().doubleValue();
							Double compare1 = ctrcvr1 * strategyTwoStatisticWeight + a1 * strategyTwoPredictWeight;
							Double compare2 = ctrcvr2 * strategyTwoStatisticWeight + a2 * strategyTwoPredictWeight;
							// reversed() turns this ascending order into descending, so index 0
							// holds the highest score; the stream sort is stable, so ties keep
							// ctrcvrlists order.
							return compare1.compareTo(compare2);
						}
					}.reversed()).map((x) -> x.getMaterialId()).collect(Collectors.toList());
			// If no entry matches, get(0) throws and the catch passes the exception on to the
			// caller, which falls back to a random pick.
			Long recmaterialId = twoMaterialIdsSorted.get(0);
			// Flag "1" marks the score-ranked pick.
			materialreturn.setStrategyTwoRecmaterialId(recmaterialId);
			materialreturn.setRandom1("1");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}	
	}

}
