/*
 * Runs the same two-strategy material selection as a standalone program that prints progress
 * messages to standard output. main builds three current ids and a MaterialIDselectDo with weights
 * and a null strategy-one list, runs strategy one, and prints the result. In these selection
 * methods, disjoint runs before the null check, and the preferred pick happens only if the
 * statistic weight and the random weight add up to 1 at percent resolution; otherwise a fallback
 * draw with flag "2" is taken. Each selection method requests garbage collection in a finally
 * block.
 */
package cn.com.talrevex.nezha.alg.alg.material;

import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialDataParams1;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialIDselectDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialIDselectReturnDo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

public class MaterialIDSelectTest {

	public static void main(String[] args) {
		// Three ids, so every uniform draw below picks index 0, 1 or 2.
		List<Long> currentMaterialIds = new ArrayList<>();
		currentMaterialIds.add(134351l);
		currentMaterialIds.add(94584l);
		currentMaterialIds.add(124400l);
		Long[] longArr = new Long[currentMaterialIds.size()];
		currentMaterialIds.toArray(longArr);
		System.out.println("222222" + longArr);
		MaterialIDselectDo materialIDselect = new MaterialIDselectDo();
		materialIDselect.setStrategyOneRandomWeight(0.2);
		materialIDselect.setStrategyTwoRandomWeight(0.2);
		materialIDselect.setStrategyOneStatisticWeight(0.8);
		materialIDselect.setStrategyTwoStatisticandWeight(0.8);
		materialIDselect.setStrategyTwoStatisticandWeight(0.3);
		materialIDselect.setStrategyTwoPredictWeight(0.7);
		// A null strategy-one list makes Collections.disjoint throw NullPointerException in
		// getStrategyOneResultNew, so this run ends in its catch with a random id from the three
		// ids and flag "2".
		materialIDselect.setOneMaterialIds(null);
		// Calls this class's own copy of the selection, with its printing and weight check.
		MaterialIDselectReturnDo returnrestult = MaterialIDSelectTest.getStrategyOneResultNew(currentMaterialIds,
				materialIDselect);
		System.out.println("返回结果" + returnrestult);
	}

	/**
	 * 素材策略1
	 * @param currentMaterialIds
	 * @param materialIDselect
	 * @return
	 */
	public static MaterialIDselectReturnDo getStrategyOneResultNew(List<Long> currentMaterialIds,
			MaterialIDselectDo materialIDselect) {
		MaterialIDselectReturnDo materialreturn = new MaterialIDselectReturnDo();
		if (materialIDselect != null) {

			try {
				List<Long> oneMaterialIds = materialIDselect.getOneMaterialIds();
				Random r1 = new Random();
				// disjoint is called before the null test on the next line, so a null
				// oneMaterialIds throws here and is handled by the catch.
				boolean same = Collections.disjoint(oneMaterialIds, currentMaterialIds);
				if (oneMaterialIds != null) {
					if (!same) {// redis列表在当前流量素材列表里面
						System.out.println("redis列表在当前流量素材列表里面");
						int randomWeight = (int) (materialIDselect.getStrategyOneRandomWeight() * 100);
						double one = 1d;
						// The non-random share, e.g. 1 - 0.2 = 0.8, checked below against the
						// statistic weight.
						double other = one - materialIDselect.getStrategyOneRandomWeight();
						Random r = new Random();
						int randINT = r.nextInt(100) + 1;
						// Draws 1..randomWeight go to the random pick; only the rest reach the
						// weight check.
						if (randINT <= randomWeight) {// 随机
							goRandom2(currentMaterialIds, materialreturn);
						} else {
							// The ranked pick happens when the statistic weight equals
							// 1 - random weight, compared at the same percent resolution used
							// for the random draw, so floating-point subtraction cannot split
							// pairs that add to 1.
							if (Math.round(other * 100) == Math.round(materialIDselect.getStrategyOneStatisticWeight() * 100)) {
								// 返回排序列表队一个元素
								Long recmaterialId = oneMaterialIds.get(0);
								// Example: random weight 0.2 and statistic weight 0.8 both round
								// to 80, so the first id is taken; a statistic weight of 0.7
								// rounds to 70 and falls back.
								materialreturn.setStrategyOneRecmaterialId(recmaterialId);
								materialreturn.setRandom1("1");
							} else {
								System.out.println("注意检查随机和其余比例是否正确");
								// A mismatch still yields an id, but with flag "2", the same flag
								// used for missing data.
								goRandom1(currentMaterialIds, materialreturn);
							}
						}
					} else {
						System.out.println("redis列表不在当前流量素材列表里面");
						goRandom1(currentMaterialIds, materialreturn);
					}
				} else {
					System.out.println("redis列表里面的策略1列表为空，需排查");
					goRandom1(currentMaterialIds, materialreturn);
				}
			} catch (Exception e) {
				System.out.println("redis列表里面的策略1列表为空，需排查,走随机");
				// Reached by the null-list case as well as by any other failure in the try block;
				// an empty currentMaterialIds makes this fallback throw too.
				goRandom1(currentMaterialIds, materialreturn);
				e.printStackTrace();
			} finally {
				// Runs after every path through the try, including the catch, and only requests a
				// collection from the JVM.
				System.gc();
			}
		} else {
			System.out.println("素材redis对象列表为空");
			// A null selection object skips all checks and goes straight to the fallback.
			goRandom1(currentMaterialIds, materialreturn);
		}
		return materialreturn;
	}

	public static void goRandom2(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn) {
		Random random = new Random();
		// nextInt(size) needs a non-empty list; flag "0" marks the weight-driven draw.
		int n = random.nextInt(currentMaterialIds.size());
		Long materialId = currentMaterialIds.get(n);
		materialreturn.setStrategyOneRecmaterialId(materialId);
		materialreturn.setRandom1("0");
	}
	
	public static void goRandom1(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn) {
		Random random = new Random();
		// Same uniform pick, flag "2" for the fallback.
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
		// Sets the strategy-two id while sharing the random1 flag with strategy one.
		materialreturn.setStrategyTwoRecmaterialId(materialId);
		materialreturn.setRandom1("0");

	}
	

	public static void goRandom4(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn) {
		Random random = new Random();
		// Strategy-two fallback, flag "2".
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
				// 判断redis列表是否在当前流量素材列表里面
				boolean same = Collections.disjoint(twoMaterialIds, currentMaterialIds);
				if (twoMaterialIds != null) {
					if (!same) {
						System.out.println("redis列表在当前流量素材列表里面");
						int randomWeight = (int) (materialIDselect.getStrategyTwoRandomWeight() * 100);
						double one = 1d;
						double other = one - materialIDselect.getStrategyTwoRandomWeight();
						
						Random r = new Random();
						int randINT = r.nextInt(100) + 1;
						if (randINT <= randomWeight) { // 随机
							goRandom3(currentMaterialIds, materialreturn);
						} else {
							// The check reads getStrategyTwoStatisticandWeight; with random weight
							// 0.2 only a value that rounds to 80 leads to ranking.
							if (Math.round(other * 100) == Math.round(materialIDselect.getStrategyTwoStatisticandWeight() * 100)) {
								// 统计和预估的加权和
								returnpredictandstatics(materialIDselect, materialreturn, currentMaterialIds);
							} else {
								System.out.println("注意检查随机和其余比例是否正确");
								goRandom4(currentMaterialIds, materialreturn);
							}
						}
					} 
					else {// 不存在
						System.out.println("redis列表不在当前流量素材列表里面");
						goRandom4(currentMaterialIds, materialreturn);
					}
				} else {// redis列表为空
					System.out.println("redis列表里面的策略1列表为空，需排查");
					goRandom4(currentMaterialIds, materialreturn);
				}
			} catch (Exception e) {
				System.out.println("redis列表里面的策略1列表为空，需排查,走随机");
				// Catches both failures in this method and exceptions rethrown by
				// returnpredictandstatics, and falls back with flag "2".
				goRandom4(currentMaterialIds, materialreturn);
				e.printStackTrace();
			} finally {
				System.gc();
			}
		} else {// redis列表为空
			System.out.println("素材redis对象列表为空");
			goRandom4(currentMaterialIds, materialreturn);
		}
		return materialreturn;
	}

	public static void returnpredictandstatics(MaterialIDselectDo materialIDselect,
			MaterialIDselectReturnDo materialreturn, List<Long> currentMaterialIds) {
		try {			
			Double strategyTwoPredictWeight = materialIDselect.getStrategyTwoPredictWeight();
			Double strategyTwoStatisticWeight = materialIDselect.getStrategyTwoStatisticWeight();
			List<Long> twoMaterialIds = materialIDselect.getTwoMaterialIds();
			List<MaterialDataParams1> ctrcvrlists = materialIDselect.getCtrcvrlists();
			// Keeps only entries whose id is in both lists; the comparator prints two lines per
			// comparison, so output grows with the number of comparisons the sort makes.
			List<Long> twoMaterialIdsSorted = ctrcvrlists.stream()
					.filter((x) -> twoMaterialIds.contains(x.getMaterialId()) && currentMaterialIds.contains(x.getMaterialId()))
					.sorted(new Comparator<MaterialDataParams1>() {
						@Override
						public int compare(MaterialDataParams1 o1, MaterialDataParams1 o2) {
							System.out.println("开始遍历策略2的数据");
							Double a1 = (o1.getPredictCtrOnline() == null ? 0d
									: o1.getPredictCtrOnline().doubleValue())
									* (o1.getPredictCvrOnline() == null ? 0d
											: o1.getPredictCvrOnline().doubleValue());
							Double a2 = (o2.getPredictCtrOnline() == null ? 0d
									: o2.getPredictCtrOnline().doubleValue())
									* (o2.getPredictCvrOnline() == null ? 0d : o2.getPredictCvrOnline().doubleValue());
							Double ctrcvr1 = o1.getCtrcvr() == null ? 0d : o1.getCtrcvr().doubleValue();
							Double ctrcvr2 = o2.getCtrcvr() == null ? 0d : o2.getCtrcvr().doubleValue();
							// Nulls in the scores count as 0, but a null weight throws on
							// unboxing; the score is statistic weight × ctrcvr + predict weight ×
							// CTR × CVR, sorted in descending order by reversed().
							Double compare1 = ctrcvr1 * strategyTwoStatisticWeight + a1 * strategyTwoPredictWeight;
							Double compare2 = ctrcvr2 * strategyTwoStatisticWeight + a2 * strategyTwoPredictWeight;
							System.out.println("策略2排序计算完成");
							return compare1.compareTo(compare2);
						}
					}.reversed()).map((x) -> x.getMaterialId()).collect(Collectors.toList());
			// An empty result throws IndexOutOfBoundsException, which the catch prints and
			// rethrows.
			Long recmaterialId = twoMaterialIdsSorted.get(0);
			materialreturn.setStrategyTwoRecmaterialId(recmaterialId);
			materialreturn.setRandom1("1");
		} catch (Exception e) {
			System.out.println("策略2排序出错了");
			e.printStackTrace();
			// The rethrow lets getStrategyTwoResultNew fall back to goRandom4; the finally block
			// runs before the exception leaves.
			throw e;
		} finally {
			System.gc();
		}
	}

}
