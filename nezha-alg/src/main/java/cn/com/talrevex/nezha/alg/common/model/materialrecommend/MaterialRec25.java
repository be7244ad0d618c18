/*
 * Picks candidate materials for one slot and then chooses one of them to serve. match adds up each
 * material's slot counters into slot-wide rates and scores every material in several priority
 * queues. Some materials also get in at random for exploration. It then takes a fixed number from
 * each queue in a set order, skipping ids already chosen, and adds excellent materials at the end.
 * select pairs match's output with rank models by material id, picks an objective from cost and
 * type fields, and hands the choice to AlgUtils.
 */
package cn.com.talrevex.nezha.alg.common.model.materialrecommend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MaterialRec25 {

	private static final Logger logger = LoggerFactory.getLogger(MaterialRec25.class);

	///****************素材召回函数，填写算法相关******************/
	public static List<MaterialMatchInfo> match(List<MaterialDataInfo> materialList, List<MaterialNormInfo> exScks) {

		double prob = Constant.PROB; //new投放时按prob概率随机入选
		double exposureThreshold = Constant.EXPOSURE_THRESHOLD; //曝光量达到exposureThreshold后，不再new投放
		// topn is lowered by one for each material added to the result; the only place it is read
		// is the exploration check for older materials.
		int topn = Constant.RECALL_TOPN_25;
		int exTopN = Constant.EXCELLENT_TOPN;

		// Callers get null, not an empty list, when there is no material; later steps read
		// materialList.get(0) and rely on it being non-empty.
		if (materialList.size() == 0) return null;

		//精排前",三大目标"候选集合, 头部曝光,点击, 尾部曝光
		Queue<AlgUtils.MatchInfo> gCandisCTR = new PriorityQueue<>(materialList.size(), AlgUtils.iComparator);
		Queue<AlgUtils.MatchInfo> sCandisCTR = new PriorityQueue<>(materialList.size(), AlgUtils.iComparator);
		Queue<AlgUtils.MatchInfo> gCandisUC = new PriorityQueue<>(materialList.size(), AlgUtils.iComparator);
		Queue<AlgUtils.MatchInfo> sCandisUC = new PriorityQueue<>(materialList.size(), AlgUtils.iComparator);
		Queue<AlgUtils.MatchInfo> gCandisUCA = new PriorityQueue<>(materialList.size(), AlgUtils.iComparator);
		Queue<AlgUtils.MatchInfo> sCandisUCA = new PriorityQueue<>(materialList.size(), AlgUtils.iComparator);
		// The exTopN capacity is only a starting size; PriorityQueue grows, so more entries than
		// exTopN can be queued.
		Queue<AlgUtils.MatchInfo> normCandis = new PriorityQueue<>(exTopN, AlgUtils.normComparator);

		List<MaterialMatchInfo> result = new ArrayList<MaterialMatchInfo>();
		List<MaterialMatchInfo> sckModel = new ArrayList<MaterialMatchInfo>();
		double exposures = 0, clicks = 0, requests = 0, costs = 0, validClicks = 0;

		//汇总所有素材在该slot下的曝光、点击、请求、消耗和有效点击总量
		for (MaterialDataInfo mat : materialList) {

			exposures += mat.getExposureCnt().getSlotVal();
			clicks += mat.getClickCnt().getSlotVal();
			requests += mat.getRequest().getSlotVal();
			costs += mat.getCost().getSlotVal();
			validClicks += mat.getValidClick().getSlotVal();
		}

		// Example: 30 clicks over 1000 exposures gives ctr 0.03; with no exposures every rate
		// falls back to 0 instead of dividing by zero.
		double ctr = exposures > 0d ? (clicks / exposures) : 0d;
		double uca = requests > 0d ? (validClicks / requests) : 0d;
		double uc = exposures > 0d ? (costs / exposures) : 0d;

		//填充优质素材
		Map<Long, MaterialNormInfo> exHashMap = new HashMap<Long, MaterialNormInfo>();
		if (exScks != null) {
			for (MaterialNormInfo exSck : exScks) {
				exHashMap.put(exSck.getMaterialId(), exSck);
			}
		}

		//抽出可投放的优秀素材ID列表集合
		Set<Long> sckIds = new HashSet<Long>(exHashMap.keySet());

		//抽出投放过的素材ID列表集合
		Set<Long> hisSckIds = new HashSet<Long>(materialList.stream().map(MaterialDataInfo::getMaterialId).collect(Collectors.toSet()));

		//已入选素材ID集合
		HashSet<Long> idset = new HashSet<Long>();

		// Each material is wrapped, stamped with the slot-wide rates, and then fed to exploration
		// and to the queues.
		for (MaterialDataInfo mat : materialList) {
			try {
				MaterialMatchInfo sckM = AlgUtils.fillData(mat, sckIds, exHashMap);
				//全局ctr
				sckM.setCtr(ctr);
				sckM.setUc(uc);
				sckM.setUca(uca);
				sckM.setCosts(costs);
				sckModel.add(sckM);

				/*****************随机投放算法: 若满足曝光量小于new_threshold，则以prob随机投放******************/
				if (sckM.exposureCnt.getGlobalVal() < exposureThreshold) {
					// 3 * 24 * 3600 * 1000L is three days in milliseconds (259,200,000); the L
					// keeps the product in long arithmetic.
					if (System.currentTimeMillis() - mat.createTime < 3 * 24 * 3600 * 1000L) {
						if (Math.random() < prob) {
							result.add(sckM);
							topn--;
							idset.add(sckM.materialId);
						}
					} else if (materialList.size() > topn && Math.random() < 0.1 * prob) {
						result.add(sckM);
						topn--;
						idset.add(sckM.materialId);
					}
				}

				//贝叶斯平均扰动值
				double wctr = AlgUtils.getMatchScore(sckM.exposureCnt, sckM.clickCnt, 100d, 1000d, false);
				double wuca = AlgUtils.getMatchScore(sckM.request, sckM.validClick, 100d, 1000d, false);
				//uc有扣费对点击则为成本，成本越小越好
				double wuc = AlgUtils.getMatchScore(sckM.exposureCnt, sckM.cost, 100d, 1000d, true);
				// Excellent materials go only to normCandis and skip the six metric queues; the
				// exploration step above has already run for them.
				if (sckM.isExcellent) {
					AlgUtils.MatchInfo emi = new AlgUtils.MatchInfo();
					emi.mat = sckM;
					emi.score = sckM.score;
					normCandis.add(emi);
					continue;
				}
				//全局贝叶斯扰动ctr,成本ctr,有效请求率
				AlgUtils.MatchInfo wctrm = new AlgUtils.MatchInfo();
				wctrm.mat = sckM;
				wctrm.score = wctr;
				gCandisCTR.add(wctrm);

				AlgUtils.MatchInfo wucam = new AlgUtils.MatchInfo();
				wucam.mat = sckM;
				wucam.score = wuca;
				gCandisUCA.add(wucam);

				AlgUtils.MatchInfo wucm = new AlgUtils.MatchInfo();
				wucm.mat = sckM;
				wucm.score = wuc;
				gCandisUC.add(wucm);

				//slot曝光量大于99或点击量大于5的素材才进入slot级候选
				if (sckM.exposureCnt.getSlotVal() > 99 || sckM.clickCnt.getSlotVal() > 5) {
					//曝光点击比,pv成本
					AlgUtils.MatchInfo uctrm = new AlgUtils.MatchInfo();
					uctrm.mat = sckM;
					uctrm.score = sckM.clickCnt.getSlotVal() / sckM.exposureCnt.getSlotVal();
					sCandisCTR.add(uctrm);

					AlgUtils.MatchInfo uckmi = new AlgUtils.MatchInfo();
					uckmi.mat = sckM;
					// Example: cost 5000 over 500 exposures scores 5000 / (100 * 500) = 0.1.
					uckmi.score = sckM.cost.getSlotVal() / (100d * sckM.exposureCnt.getSlotVal());
					sCandisUC.add(uckmi);
				}
				// A material needs at least 50 slot requests before its valid-click rate is
				// queued.
				if (sckM.request.getSlotVal() > 49) {
					AlgUtils.MatchInfo ucam = new AlgUtils.MatchInfo();
					ucam.mat = sckM;
					ucam.score = sckM.validClick.getSlotVal() / sckM.request.getSlotVal();
					sCandisUCA.add(ucam);
				}

			} catch (Exception e) {
				// A failing material is logged and its remaining steps are skipped; the other
				// materials are still processed.
				logger.error(e.getMessage(), e);
			}
		}

		//slot级pv成本候选
		for (int i = 0; i < Constant.RECALL_SUC_TOPN && !sCandisUC.isEmpty(); i++) {
			MaterialMatchInfo mat = sCandisUC.poll().mat;
			if (!idset.contains(mat.materialId)) {
				result.add(mat);
				idset.add(mat.materialId);
				topn--;
			}
		}

		//全局贝叶斯pv成本候选
		for (int i = 0; i < Constant.RECALL_GUC_TOPN && !gCandisUC.isEmpty(); i++) {
			MaterialMatchInfo mat = gCandisUC.poll().mat;
			if (!idset.contains(mat.materialId)) {
				result.add(mat);
				idset.add(mat.materialId);
				topn--;
			}
		}

		//slot级点击率候选
		for (int i = 0; i < Constant.RECALL_SCTR_TOPN && !sCandisCTR.isEmpty(); i++) {
			MaterialMatchInfo mat = sCandisCTR.poll().mat;
			if (!idset.contains(mat.materialId)) {
				result.add(mat);
				idset.add(mat.materialId);
				topn--;
			}
		}
		//全局贝叶斯点击率候选
		for (int i = 0; i < Constant.RECALL_GCTR_TOPN && !gCandisCTR.isEmpty(); i++) {
			MaterialMatchInfo mat = gCandisCTR.poll().mat;
			if (!idset.contains(mat.materialId)) {
				result.add(mat);
				idset.add(mat.materialId);
				topn--;
			}
		}

		//slot级有效请求率候选
		for (int i = 0; i < Constant.RECALL_SUCA_TOPN && !sCandisUCA.isEmpty(); i++) {
			MaterialMatchInfo mat = sCandisUCA.poll().mat;
			if (!idset.contains(mat.materialId)) {
				result.add(mat);
				idset.add(mat.materialId);
				topn--;
			}
		}
		//全局贝叶斯有效请求率候选
		for (int i = 0; i < Constant.RECALL_GUCA_TOPN && !gCandisUCA.isEmpty(); i++) {
			MaterialMatchInfo mat = gCandisUCA.poll().mat;
			if (!idset.contains(mat.materialId)) {
				result.add(mat);
				idset.add(mat.materialId);
				topn--;
			}
		}

		//优秀素材新增
		//不在历史投放列表中的优秀素材加入优秀素材候选

		if (exScks != null)
		{
			for (MaterialNormInfo exSck : exScks) {
				//不在历史投放列表里
				if (!hisSckIds.contains(exSck.getMaterialId())) {
					AlgUtils.MatchInfo mci = new AlgUtils.MatchInfo();
					MaterialMatchInfo aim = new MaterialMatchInfo();
					// New entries take their app and slot ids from the first material, since every
					// material in the list is taken to belong to the same slot.
					aim.setAppId(materialList.get(0).getAppId());
					aim.setSlotId(materialList.get(0).getSlotId());
					aim.setMaterialId(exSck.getMaterialId());
					aim.setnCtr(exSck.getnCtr());
					aim.setnPvCost(exSck.getnPvCost());
					aim.setScore(exSck.getScore());
					aim.setExcellent(true);

					mci.score = exSck.getScore();
					mci.mat = aim;

					normCandis.add(mci);

				}
			}

			// normCandis is drained only inside this block, so no excellent material is taken when
			// exScks is null.
			for (int i = 0; i < exTopN && !normCandis.isEmpty(); i++) {
				AlgUtils.MatchInfo candisInfo = normCandis.poll();
				if (!idset.contains(candisInfo.mat.getMaterialId())) {
					result.add(candisInfo.mat);
					idset.add(candisInfo.mat.getMaterialId());
					topn--;
				}
			}
		}

		return result;
	}

	//精排, 在素材召回后调用
	public static MaterialRankInfo select(List<MaterialMatchInfo> matchInfos, List<MaterialRankInfo> materialModels)
	{
		//当前每种推荐候选素材,参数组合,概率值评分map
		Map<Long, List<Map<Long, RankInfo>>> rewardsHashMap = new HashMap<Long, List<Map<Long, RankInfo>>>();

		// A null result means the inputs could not be paired: one list is empty, the sizes differ,
		// or the ids do not match.
		if (matchInfos.size() == 0 || materialModels.size() == 0)
		{
			return null;
		}
		if (matchInfos.size() != materialModels.size())
		{
			return null;
		}
		//排序保持一致
		List<MaterialMatchInfo> matchInfoList = matchInfos.stream().sorted(
				Comparator.comparing(MaterialMatchInfo::getMaterialId).reversed())
				.collect(Collectors.toList());
		// Both lists are sorted by id in descending order, so index i in one refers to the same
		// material as index i in the other; the loop below checks this.
		List<MaterialRankInfo> materialModelList = materialModels.stream().sorted(
				Comparator.comparing(MaterialRankInfo::getMaterialId).reversed())
				.collect(Collectors.toList());

		for (int i = 0; i < matchInfoList.size(); i++) {
			long intoMaterialId = matchInfoList.get(i).getMaterialId();
			long modelMaterailId = materialModelList.get(i).getMaterialId();
			if (intoMaterialId != modelMaterailId) {
				return null;
			}
		}
		List<RankInfo> ris = new ArrayList<RankInfo>();
		List<MaterialRankInfo> mris = new ArrayList<MaterialRankInfo>();
		String oppAlg = Constant.ALG_CTR;//ALG_UCA > ALG_UC > ALG_CTR
		// costs is the slot-wide total that match sets on every material it scores, so reading the
		// first entry is enough. At or above COST_THRESHOLD the objective becomes UC.
		if (matchInfoList.get(0).costs >= Constant.COST_THRESHOLD) oppAlg = Constant.ALG_UC;

		int algType = matchInfoList.get(0).getAlgType();
		int feeMark = matchInfoList.get(0).getFeeMark();
		// algType 4 with feeMark 1 overrides both earlier choices with UCA.
		if (algType == 4 && feeMark == 1) {
			oppAlg = Constant.ALG_UCA;
		}
		mris = AlgUtils.getSingleOptCandis(ris, matchInfoList, materialModelList, oppAlg, 100, 100);

		AlgUtils.MaterialDetail md = AlgUtils.selectMultiOptInfo(ris, matchInfoList, materialModelList, oppAlg);

		// md.index points into the sorted copy; the object returned is the caller's own
		// MaterialRankInfo, so strategyType is written onto it.
		MaterialRankInfo mri = materialModelList.get(md.index);
		//精排策略
		mri.strategyType = md.strategyType;
		return mri;
	}
}
