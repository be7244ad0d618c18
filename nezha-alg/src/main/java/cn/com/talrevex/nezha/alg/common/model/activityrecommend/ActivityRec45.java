/*
 * Ranks ad activities for one slot in two stages that callers run separately. match turns raw
 * per-activity counts into ActivityMatchInfo records (fillData), adds slot-wide averages and a
 * conversion-risk score, and drains several descending priority pools into a de-duplicated
 * candidate list, plus rare random picks of thin-traffic activities and a pool of the excellent
 * activities passed in exActs. select then takes one ActivityRankInfo per candidate and lines both
 * lists up by descending activity id. In getSingleOptCandis it blends slot, app and global ratios
 * into a reward that updates each model's decayed reward, count, alpha and beta in place.
 * getSinfos draws a theta per activity from BetaDistribution, and selectMultiOptInfo, sometimes
 * via getPairWise and the per-metric rates from getSlotAlgStatus, picks the index whose model is
 * returned with a report on the top five by theta.
 */
package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

import cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms.BetaDistribution;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static members and no per-call fields; everything a call needs travels through its
 * arguments, and select writes its updates into the ActivityRankInfo objects it is given.
 */
public class ActivityRec45 {

	private static final Logger logger = LoggerFactory.getLogger(ActivityRec45.class);

	// 超参数
	static class Constant {

		/**
		 * Floor for maxG, maxH and maxA and start value for minH and minA in getSingleOptCandis,
		 * so the normaliser there never divides by a maximum below 0.1.
		 */
		static double MIN_REWARD = 0.1; // mab的初始化
		/**
		 * Each select pass multiplies a model's stored reward and count by this before adding the
		 * new observation, so an old observation's weight halves after about 69 passes (0.99^69 ≈
		 * 0.50) and count tends toward 1 / (1 − 0.99) = 100.
		 */
		static double DECAY = 0.99; // mab的reward衰减
		/**
		 * Per-pool drain limits for match; the eight RECALL values add up to 50, which seeds topn
		 * there.
		 */
		static int RECALL_SUC_TOPN = 10;
		static int RECALL_GUC_TOPN = 10;
		static int RECALL_SUCK_TOPN = 5;
		static int RECALL_GUCK_TOPN = 5;
		static int RECALL_SCVR_TOPN = 5;
		static int RECALL_GCVR_TOPN = 5;
		static int RECALL_CVR_TOPN = 5;
		static int RECALL_UR_TOPN = 5;
		/**
		 * Most entries taken from the excellent pool, and the initial capacity of that queue.
		 */
		static int EXCELLENT_TOPN = 10;

		/**
		 * Keys of the map from getSlotAlgStatus and the direction argument of getSingleOptCandis:
		 * uc is cost per request, uck clicks per request, cvr effects per click, ur effects per
		 * request.
		 */
		static String ALG_UC = "uc";
		static String ALG_UCK = "uck";
		static String ALG_CVR = "cvr";
		static String ALG_UR = "ur";
	}

	/**
	 * Per-activity ratios for one direction in getSingleOptCandis: hrpm, arpm and grpm are the
	 * slot, app and global ratio, and hexp, aexp and gexp the denominator behind each, used to
	 * decide whether that level may set the maximum.
	 */
	static class RankInfo {
		double grpm;
		double gexp;
		double hrpm;
		double hexp;
		double arpm;
		double aexp;
	}

	/**
	 * Wraps an activity with the score of one pool, so the same ActivityMatchInfo can sit in
	 * several queues under different scores.
	 */
	static class MatchInfo {
		double score = 0;
		ActivityMatchInfo act;
	}

	/**
	 * Outcome of selectMultiOptInfo: index is a position in the id-sorted lists, condi the up to
	 * five top-theta entries kept for reporting, and strategyType a code for the branch that chose
	 * (0 to 14).
	 */
	static class SelectInfoDetail {
		int index;
		ArrayList<SelectPoolInfo> condi;
		double maxChangeScore;
		int strategyType;
	}

	//得分从大到小排
	public static Comparator<MatchInfo> iComparator = new Comparator<MatchInfo>() {
		@Override
		public int compare(MatchInfo c1, MatchInfo c2) {
			// Larger score first; there is no 0 result, so equal scores leave the queue in
			// whatever order the heap yields.
			return (c2.score - c1.score >= 0) ? 1 : -1;
		}
	};
	public static Comparator<MatchInfo> normComparator = new Comparator<MatchInfo>() {
		@Override
		public int compare(MatchInfo m1, MatchInfo m2) {
			// Orders by the activity's own score field rather than MatchInfo.score; both are
			// filled from the same score value for each entry placed in normCandis.
			return (m2.act.score - m1.act.score >= 0) ? 1 : -1;
		}
	};

	/**
	 * match 过程
	 * 多池match
	 *
	 * @param actData 该广告位传入的所有的候选
	 * @param actAds  这些候选中近期有在其他广告位投过的广告活动
	 * @param exActs  优质活动情况
	 * @return List<ActivityMatchInfo>  match到的活动
	 */
	public static List<ActivityMatchInfo> match(List<ActivityInfoData> actData, List<ActivityInfoAd> actAds, List<NormInfo> exActs) {
		// Sum of the top-N limits of all pools. topn is only decremented afterwards and is
		// read just by the size check on the old-activity random pick below.
		int topn = ActivityRec45.Constant.RECALL_SUC_TOPN + ActivityRec45.Constant.RECALL_GUC_TOPN + ActivityRec45.Constant.RECALL_GUCK_TOPN
				+ ActivityRec45.Constant.RECALL_SUCK_TOPN + ActivityRec45.Constant.RECALL_GCVR_TOPN + ActivityRec45.Constant.RECALL_SCVR_TOPN
				+ ActivityRec45.Constant.RECALL_CVR_TOPN + ActivityRec45.Constant.RECALL_UR_TOPN;
		int exTopN = ActivityRec45.Constant.EXCELLENT_TOPN;
		List<ActivityMatchInfo> result = new ArrayList<ActivityMatchInfo>();

		List<ActivityMatchInfo> actModel = new ArrayList<ActivityMatchInfo>(); // 保存带有model状态的act
		// 候选池分别取TOPN
		Queue<MatchInfo> gCandisUC = new PriorityQueue<MatchInfo>(Math.max(1, actData.size()), iComparator);
		// PriorityQueue rejects an initial capacity below 1, hence the max with 1 for an empty
		// actData. The g pools hold slot/app/global blends from getMatchScore; the s pools hold
		// raw slot ratios and only admit activities with enough slot volume.
		Queue<MatchInfo> sCandisUC = new PriorityQueue<MatchInfo>(Math.max(1, actData.size()), iComparator);
		Queue<MatchInfo> gCandisUCK = new PriorityQueue<MatchInfo>(Math.max(1, actData.size()), iComparator);
		Queue<MatchInfo> sCandisUCK = new PriorityQueue<MatchInfo>(Math.max(1, actData.size()), iComparator);
		Queue<MatchInfo> gCandisCVR = new PriorityQueue<MatchInfo>(Math.max(1, actData.size()), iComparator);
		Queue<MatchInfo> sCandisCVR = new PriorityQueue<MatchInfo>(Math.max(1, actData.size()), iComparator);
		Queue<MatchInfo> candisCVR = new PriorityQueue<MatchInfo>(Math.max(1, actData.size()), iComparator);
		Queue<MatchInfo> candisUR = new PriorityQueue<MatchInfo>(Math.max(1, actData.size()), iComparator);
		// Capacity is only a starting size; the queue grows past exTopN as excellent activities
		// are added.
		Queue<MatchInfo> normCandis = new PriorityQueue<MatchInfo>(exTopN, normComparator);
		// 广告活动投放情况
		HashMap<Long, ActivityInfoAd> adHashMap = new HashMap<>();
		//点击与转化数统计
		double form_click_cnt = 0;
		double notForm_click_cnt = 0;
		double click_cnt = 0;
		double form_effect_cnt = 0;
		double notForm_effect_cnt = 0;
		double effect_cnt = 0;
		// Indexes recent deliveries by id (a repeated id keeps the last record) and totals form
		// and non-form clicks and effects. After the loop, each bound clamps effects to clicks,
		// calling wilsonCalc(clicks, clicks) once effects reach clicks, and the non-form bound is
		// added into cvrBias at a weight of 0.2.
		for (ActivityInfoAd ad : actAds) {
			adHashMap.put(ad.getActivityId(), ad);
			//得到点击人数 转化人数
			form_click_cnt += ad.getSumClickForms();
			notForm_click_cnt += ad.getSumClickNotForms();
			click_cnt += ad.getSumClickForms() + ad.getSumClickNotForms();
			form_effect_cnt += ad.getSumEffectPVForms();
			notForm_effect_cnt += ad.getSumEffectPVNotForms();
			effect_cnt += ad.getSumEffectPVForms() + ad.getSumEffectPVNotForms();
		}
		//计算cvr
		double cvr = click_cnt > 0 ? effect_cnt / click_cnt : 0;
		//计算Form cvr 置信风险
		double formCvrBias = form_effect_cnt < form_click_cnt ? WilsonInterval.wilsonCalc(form_effect_cnt, form_click_cnt).lowerBound :
				WilsonInterval.wilsonCalc(form_click_cnt, form_click_cnt).lowerBound;
		//计算Not Form cvr 置信风险
		double notFormCvrBias = notForm_effect_cnt < notForm_click_cnt ? WilsonInterval.wilsonCalc(notForm_effect_cnt, notForm_click_cnt).lowerBound :
				WilsonInterval.wilsonCalc(notForm_click_cnt, notForm_click_cnt).lowerBound;
		//计算该广告位的总体的形态置信风险
		double cvrBias = formCvrBias + 0.2 * notFormCvrBias;

		//所有广告活动历史记录 求取各个指标(整体均值)
		double requests = 0, costs = 0, clicks = 0; // 该slot历史总request
		// uc and uck divide by the summed slot requests; an actData with zero total requests
		// gives 0 for both here.
		for (ActivityInfoData act : actData) {
			requests += act.getRequest().slotVal;
			costs += act.getCost().slotVal;
			clicks += act.getClick().slotVal;
		}
		// Slot averages: with 1000 requests, 500 cost and 40 clicks, uc = 0.5 and uck = 0.04. uc
		// stays unscaled here; select divides it by 100 to match the cost/(100·requests) ratios.
		double uc = requests > 0 ? costs / requests : 0;
		double uck = requests > 0 ? clicks / requests : 0;

		//从广告平台获取到的历史优质活动
		Map<Long, NormInfo> exHashMap = new HashMap<>();
		// A null exActs is allowed and simply yields no excellent activities; a repeated id keeps
		// the last NormInfo.
		if (exActs != null) {
			for (NormInfo exAct : exActs) {
				exHashMap.put(exAct.getActivityId(), exAct);
			}
		}
		// fillData marks a candidate excellent exactly when its id is in this set.
		Set<Long> actIds = new HashSet<>(exHashMap.keySet());

		// Ids present in actData; excellent activities outside it are added later as records built
		// only from their NormInfo.
		Set<Long> hisActIds = new HashSet<>(actData.stream().map(ActivityInfoData::getActivityId).collect(Collectors.toSet()));

		// Ids already in result. Each later pool skips these, so an activity appears once and
		// counts toward whichever source reached it first.
		HashSet<Long> idset = new HashSet<Long>();
		for (ActivityInfoData act : actData) {
			try {
				//当前广告的指标信息获取
				ActivityMatchInfo actM = fillData(act, actIds, exHashMap);
				actM.setUvCost(uc);
				actM.setUvClick(uck);
				actM.setCvr(cvr);
				actM.setCvrBias(cvrBias);
				actModel.add(actM);

				// Rare random picks for thin activities: under 100 global requests and created
				// within the last 259,200,000 ms (three days), a 1 in 10,000 chance; under 100 but
				// older, 1 in 100,000 and only when actData outnumbers the remaining topn; under
				// 500 requests with fewer than 5 global effects, 1 in 1,000. A picked activity
				// still goes on to pool scoring, where idset makes the pools skip it.
				if (actM.hisRequest.globalVal < 100) {
					if (System.currentTimeMillis() - act.createTime < 3 * 24 * 3600 * 1000L) {
						if (Math.random() < 0.0001) {
							result.add(actM);
							topn--;
							idset.add(actM.activityId);
						}
					} else {
						if (actData.size() > topn && Math.random() < 0.00001) {
							result.add(actM);
							topn--;
							idset.add(actM.activityId);
						}
					}
				} else if (actM.hisRequest.globalVal < 500 && actM.hisEffect.globalVal < 5) {
					if (Math.random() < 0.001) {
						result.add(actM);
						topn--;
						idset.add(actM.activityId);
					}
				}

				// match uc
				double wuc = getMatchScore(actM.hisCost, actM.hisRequest, 100D, 1000D, true);

				// match uck
				double wuck = getMatchScore(actM.hisClick, actM.hisRequest, 100D, 1000D, false);


				//match cvr
				double wcvr = getMatchScore(actM.hisEffect, actM.hisClick, 100D, 400D, false);

				// match 形态转化风险
				double changeScore = 0;

				ActivityCvrInfo activityChangeValNew = new ActivityCvrInfo();
				if (adHashMap.containsKey(act.activityId)) {
					//活动的cvr均值获取
					activityChangeValNew = calChangeScoreMergeAbsolute(adHashMap.getOrDefault(act.activityId, new ActivityInfoAd()), cvrBias);
					// calChangeScoreMergeAbsolute receives the slot cvrBias as its cvr argument,
					// which sets how heavily the activity's non-form bound counts; activities with
					// no record in actAds keep changeScore 0 and an empty ActivityCvrInfo.
					changeScore = activityChangeValNew.changeScoreMerge;
				}

				// Kept on the record so select can report it per activity and find the largest
				// one.
				actM.changeScore = changeScore;
				actM.activityChangeVal = activityChangeValNew;
				// match后的组分建立
				if (actM.isExcellent) {
					// Excellent activities enter only this pool, ranked by their platform score,
					// and skip every other pool.
					MatchInfo emi = new MatchInfo();
					emi.act = actM;
					emi.score = actM.score;
					normCandis.add(emi);
				} else {
					// Non-excellent activities enter all three blended pools and both ungated raw
					// pools; the volume-gated slot pools follow.
					MatchInfo wucmi = new MatchInfo();
					wucmi.act = actM;
					wucmi.score = wuc;
					gCandisUC.add(wucmi);

					MatchInfo wuckmi = new MatchInfo();
					wuckmi.act = actM;
					wuckmi.score = wuck;
					gCandisUCK.add(wuckmi);

					MatchInfo wcvrmi = new MatchInfo();
					wcvrmi.act = actM;
					wcvrmi.score = wcvr;
					gCandisCVR.add(wcvrmi);

					MatchInfo rcvrmi = new MatchInfo();
					rcvrmi.act = actM;
					// Raw slot ratios; zero clicks or requests give a score of 0.
					rcvrmi.score = actM.hisClick.slotVal > 0 ? actM.hisEffect.slotVal / actM.hisClick.slotVal : 0;
					candisCVR.add(rcvrmi);

					MatchInfo urmi = new MatchInfo();
					urmi.act = actM;
					// Effects per slot request: 3 effects over 1000 requests scores 0.003.
					urmi.score = actM.hisRequest.slotVal > 0 ? actM.hisEffect.slotVal / actM.hisRequest.slotVal : 0;
					candisUR.add(urmi);
					// Raw slot uc and uck need more than 99 slot requests or more than 5 slot
					// clicks, so a handful of requests cannot top these pools.
					if (actM.hisRequest.slotVal > 99 || actM.hisClick.slotVal > 5) {
						MatchInfo ucmi = new MatchInfo();
						ucmi.act = actM;
						// Same cost/(100·requests) scale as elsewhere: 200 cost over 1000 requests
						// scores 0.002.
						ucmi.score = actM.hisCost.slotVal / (100 * actM.hisRequest.slotVal);
						sCandisUC.add(ucmi);

						MatchInfo uckmi = new MatchInfo();
						uckmi.act = actM;
						uckmi.score = actM.hisClick.slotVal / actM.hisRequest.slotVal;
						sCandisUCK.add(uckmi);
					}

					// Raw slot cvr needs more than 99 slot clicks or more than 5 slot effects.
					if (actM.hisClick.slotVal > 99 || actM.hisEffect.slotVal > 5) {
						MatchInfo cvrmi = new MatchInfo();
						cvrmi.act = actM;
						cvrmi.score = actM.hisEffect.slotVal / actM.hisClick.slotVal;
						sCandisCVR.add(cvrmi);
					}
				}
			} catch (Exception e) {
				// A failing activity is logged and skipped; if it was randomly picked above, it
				// stays in result.
				logger.error(e.getMessage(), e);
			}
		}

		// select candis from each pool
		for (int i = 0; i < ActivityRec45.Constant.RECALL_SUC_TOPN && !sCandisUC.isEmpty(); ++i) {
			// Pools are drained in priority order: slot uc, blended uc, slot uck, blended uck,
			// slot cvr, blended cvr, ungated cvr, ur, then excellent. A polled duplicate still
			// uses one of the pool's turns, so a pool can add fewer than its limit.
			ActivityMatchInfo act = sCandisUC.poll().act;
			if (!idset.contains(act.activityId)) {
				result.add(act);
				idset.add(act.activityId);
				topn--;
			}
		}

		for (int i = 0; i < ActivityRec45.Constant.RECALL_GUC_TOPN && !gCandisUC.isEmpty(); ++i) {
			ActivityMatchInfo act = gCandisUC.poll().act;
			if (!idset.contains(act.activityId)) {
				result.add(act);
				idset.add(act.activityId);
				topn--;
			}
		}

		for (int i = 0; i < ActivityRec45.Constant.RECALL_SUCK_TOPN && !sCandisUCK.isEmpty(); ++i) {
			ActivityMatchInfo act = sCandisUCK.poll().act;
			if (!idset.contains(act.activityId)) {
				result.add(act);
				idset.add(act.activityId);
				topn--;
			}
		}

		for (int i = 0; i < ActivityRec45.Constant.RECALL_GUCK_TOPN && !gCandisUCK.isEmpty(); ++i) {
			ActivityMatchInfo act = gCandisUCK.poll().act;
			if (!idset.contains(act.activityId)) {
				result.add(act);
				idset.add(act.activityId);
				topn--;
			}
		}

		for (int i = 0; i < ActivityRec45.Constant.RECALL_SCVR_TOPN && !sCandisCVR.isEmpty(); ++i) {
			ActivityMatchInfo act = sCandisCVR.poll().act;
			if (!idset.contains(act.activityId)) {
				result.add(act);
				idset.add(act.activityId);
				topn--;
			}
		}

		for (int i = 0; i < ActivityRec45.Constant.RECALL_GCVR_TOPN && !gCandisCVR.isEmpty(); ++i) {
			ActivityMatchInfo act = gCandisCVR.poll().act;
			if (!idset.contains(act.activityId)) {
				result.add(act);
				idset.add(act.activityId);
				topn--;
			}
		}

		// This pool has no volume gate: 1 effect on 1 click scores 1.0 and outranks 50 effects on
		// 1000 clicks at 0.05.
		for (int i = 0; i < ActivityRec45.Constant.RECALL_CVR_TOPN && !candisCVR.isEmpty(); ++i) {
			ActivityMatchInfo act = candisCVR.poll().act;
			if (!idset.contains(act.activityId)) {
				result.add(act);
				idset.add(act.activityId);
				topn--;
			}
		}

		for (int i = 0; i < ActivityRec45.Constant.RECALL_UR_TOPN && !candisUR.isEmpty(); ++i) {
			ActivityMatchInfo act = candisUR.poll().act;
			if (!idset.contains(act.activityId)) {
				result.add(act);
				idset.add(act.activityId);
				topn--;
			}
		}

		// Excellent activities found in actData already sit in normCandis from the loop above;
		// this adds the ones missing from actData.
		if (exActs != null) {
			for (NormInfo exAct : exActs) {
				if (!hisActIds.contains(exAct.getActivityId())) {
					MatchInfo mci = new MatchInfo();
					// Records built here carry only norm fields, score, app, slot and the
					// excellent flag; their his* metrics are not filled.
					ActivityMatchInfo aim = new ActivityMatchInfo();
					// Copies app and slot from the first candidate, if any.
					if (!actData.isEmpty()) {
						aim.setAppId(actData.get(0).getAppId());
						aim.setSlotId(actData.get(0).getSlotId());
					}
					aim.setActivityId(exAct.getActivityId());
					aim.setnPvClick(exAct.getnPvClick());
					aim.setnPvCost(exAct.getnPvCost());
					aim.setnCvrForm(exAct.getnFormCvr());
					aim.setnCvrNotForm(exAct.getnNotFormCvr());
					aim.setnCvr(exAct.getnCvr());
					aim.setScore(exAct.getScore());
					aim.setExcellent(true);

					mci.score = exAct.getScore();
					mci.act = aim;
					normCandis.add(mci);
				}
			}

			// Takes up to exTopN entries. When exActs is null, excellent candidates
			// already sitting in normCandis are never drained into the result.
			for (int i = 0; i < exTopN && !normCandis.isEmpty(); ++i) {
				MatchInfo candisInfo = normCandis.poll();
				if (!idset.contains(candisInfo.act.activityId)) {
					result.add(candisInfo.act);
					idset.add(candisInfo.act.activityId);
					topn--;
				}
			}
		}
		// Holds at most 50 entries from the eight pools and 10 from the excellent pool, plus any
		// random picks, each id once.
		return result;
	}

	//获得match的分数
	private static double getMatchScore(ActivityVal num, ActivityVal den, Double thr1, Double thr2, Boolean isUC) {
		// Blends the bounds from wilsonCalc(numerator, denominator) at slot, app and global level.
		// match calls it with requests as denominator and thresholds 100 and 1000 for cost and
		// clicks, and with clicks and thresholds 100 and 400 for effects.
		double slotScore = WilsonInterval.wilsonCalc(num.slotVal, den.slotVal).lowerBound;
		double globalScore = WilsonInterval.wilsonCalc(num.globalVal, den.globalVal).lowerBound;
		double appScore = WilsonInterval.wilsonCalc(num.appVal, den.appVal).lowerBound;


		// Cost is divided by 100 before the bound, to the cost/(100·requests) scale used
		// elsewhere; these three values replace the ones above.
		if (isUC) {
			slotScore = WilsonInterval.wilsonCalc(num.slotVal / 100, den.slotVal).lowerBound;
			globalScore = WilsonInterval.wilsonCalc(num.globalVal / 100, den.globalVal).lowerBound;
			appScore = WilsonInterval.wilsonCalc(num.appVal / 100, den.appVal).lowerBound;
		}
		//赛道/应用/全局的置信度
		double sconfidence = Math.min(den.slotVal / thr1, 1);
		double aconfidence = Math.min(den.appVal / thr1, 1);
		double gconfidence = Math.min(den.globalVal / thr2, 1);

		//按置信度对赛道/应用/全局的分数加权
		return sconfidence * slotScore + (1 - sconfidence) * aconfidence * appScore * 0.9 +
				(1 - sconfidence - (1 - sconfidence) * aconfidence) * globalScore * Math.max(0.5, gconfidence);
	}

	/**
	 * select过程: 每一个字池进行单独计算:
	 * reward 对于单一的一个model来说,其针对于某一个广告位的各项均值数据是完全确定的,其权重wi的合理性即为该model在这个广告位的reward.
	 *
	 * @param actModel model
	 * @param actData  act
	 */
	public static RankResult select(List<ActivityRankInfo> actModel, List<ActivityMatchInfo> actData) {

		// select needs actModel and actData to carry exactly the same activity ids; otherwise
		// nothing is updated and the first model comes back with no report.
		RankResult rankResult = new RankResult();
		Map<Long, ActivityMatchInfo> maps = new HashMap<>();
		for (ActivityMatchInfo ami : actData) {
			maps.put(ami.activityId, ami);
		}
		// Either list empty returns null, as does any exception in the main block below.
		if (actModel.size() == 0 || actData.size() == 0) return null;
		if (actModel.size() != actData.size()) {
			rankResult.activityModel = actModel.get(0);
			rankResult.similarCostActivitiesInfo = null;
			return rankResult;
		}

		//对数据的排列进行排列(从大到小) 以使各组分的顺序能够一一对应(首先各组分要排一下序)
		List<ActivityRankInfo> actModelCopy = actModel.stream().sorted(Comparator.comparing(ActivityRankInfo::getActivityId).reversed()).collect(Collectors.toList());
		List<ActivityMatchInfo> actDataCopy = actData.stream().sorted(Comparator.comparing(ActivityMatchInfo::getActivityId).reversed()).collect(Collectors.toList());
		// 活动的id的检查 当前活动列表中每个活动id均在传入的model参数是一一对应的
		for (int i = 0; i < actModelCopy.size(); ++i) {
			long activityIdMode = actModelCopy.get(i).activityId;
			long activityIdData = actDataCopy.get(i).activityId;
			// Model ids {9, 5} against data ids {9, 4} differ at the second position after
			// sorting, so the fallback is returned.
			if (activityIdMode != activityIdData) {
				rankResult.activityModel = actModel.get(0);
				rankResult.similarCostActivitiesInfo = null;
				return rankResult;
			}
		}

		// 算法实验状态(各个广告位的赛道内的情况进行刻画)
		Map<String, Double> rates = getSlotAlgStatus(actData);

		// getSingleOptCandis must run first: it fills sinfos, which selectMultiOptInfo then ranks.
		List<SelectPoolInfo> sinfos = new ArrayList<>();
		List<ActivityRankInfo> candiList = new ArrayList<ActivityRankInfo>();
		ActivityRankInfo result = new ActivityRankInfo();

		try {
			//——————————————————————————————————————————————————————————————————————————————————————————
			//——————————————————————————————————————单优化方向流程————————————————————————————————————————
			//——————————————————————————————————————————————————————————————————————————————————————————

			//get all activity reward & method beta  根据所有候选获得 ucrank
			candiList = getSingleOptCandis(sinfos, actDataCopy, actModelCopy, Constant.ALG_UC, 100, 100);

			//——————————————————————————————————————————————————————————————————————————————————————————
			//——————————————————————————————————————多优化方向流程————————————————————————————————————————
			//——————————————————————————————————————————————————————————————————————————————————————————

			//get select info: 根据各候选的情况选出最终的活动结果
			SelectInfoDetail selectInfoDetail = selectMultiOptInfo(sinfos, rates, actDataCopy, actModelCopy, result);

			// The index is a position in the sorted lists; candiList holds actModelCopy's objects
			// in that order, so this fetches the chosen, freshly updated model.
			int selectedActivityIndex = selectInfoDetail.index;
			result = candiList.get(selectedActivityIndex);
			result.strategyType = selectInfoDetail.strategyType;
			double maxChangeScore = selectInfoDetail.maxChangeScore;
			//——————————————————————————————————————————————————————————————————————————————————————————
			//相同消耗的活动结果记录
			List<SimilarCostActivitiesInfo> sameCostActivitiesInfoList = new ArrayList<>();
			//select 一个最优活动，并加上相同cost活动汇报
			ArrayList<SelectPoolInfo> sameCostcondi = selectInfoDetail.condi;
			// Builds one report row per entry of condi, the up to five top-theta entries of
			// whichever ranking made the choice; the chosen activity is flagged only if it is
			// among them.
			if (sameCostcondi.size() > 0) {
				// diffReward is measured against the first row, the highest theta in condi, and
				// diffChangeScore against maxChangeScore: thetas 0.42 and 0.30 give diffs 0 and
				// −0.12.
				double selectedActivityReward = sameCostcondi.get(0).getReward();
				int sameCostActivityCnt = sameCostcondi.size();
				for (SelectPoolInfo selectInfo : sameCostcondi) {
					SimilarCostActivitiesInfo sameCostActivitiesInfo = new SimilarCostActivitiesInfo();
					Long activityId = selectInfo.getActivityId();
					Long activityType = selectInfo.getActivityType();
					int ifSelected = 0;
					if (selectInfo.getIndex() == selectedActivityIndex) {
						ifSelected = 1;
					}
					int index = selectInfo.getIndex();
					double mabReward = selectInfo.getReward();
					double changeScore = selectInfo.getChangeScore();
					double hrpm = selectInfo.getHrpm();
					double arpm = selectInfo.getArpm();
					double grpm = selectInfo.getGrpm();
					int subType = selectInfo.getSubType();
					boolean excellent = selectInfo.isExcellent();
					double diffReward = selectInfo.getReward() - selectedActivityReward;
					double diffChangeScore = selectInfo.getChangeScore() - maxChangeScore;
					sameCostActivitiesInfo.activityId = activityId;
					sameCostActivitiesInfo.sameActivityCnt = sameCostActivityCnt;
					sameCostActivitiesInfo.activityType = activityType;
					sameCostActivitiesInfo.ifSelected = ifSelected;
					sameCostActivitiesInfo.mabReward = mabReward;
					sameCostActivitiesInfo.changeScore = changeScore;
					sameCostActivitiesInfo.index = index;
					sameCostActivitiesInfo.hrpm = hrpm;
					sameCostActivitiesInfo.arpm = arpm;
					sameCostActivitiesInfo.grpm = grpm;
					sameCostActivitiesInfo.diffReward = diffReward;
					sameCostActivitiesInfo.diffChangeScore = diffChangeScore;
					sameCostActivitiesInfo.subType = subType;
					sameCostActivitiesInfo.isExcellent = excellent;
					sameCostActivitiesInfoList.add(sameCostActivitiesInfo);
				}
			}

			rankResult.activityModel = result;
			rankResult.similarCostActivitiesInfo = sameCostActivitiesInfoList;
			return rankResult;

		} catch (Exception e) {
			// Any exception inside the main block is printed and logged, and select returns null.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			logger.error("error, size:{},candi:{},list:{},", 0, JSON.toJSONString(candiList), JSON.toJSONString(result));
		}
		// no result found, return null
		return null;
	}

	//统计该强化学习赛道下的的情况, 包括: uc / uck /cvr / ur
	private static Map<String, Double> getSlotAlgStatus(List<ActivityMatchInfo> actData) {
		// Each of algUC, algUCK and algCVR is a sum of per-activity slot ratios weighted by
		// algSlotVal over the total slot requests cnt. Two activities with 600 and 400 slot
		// requests (cnt 1000), algSlotVal 300 and 100 and click ratios 0.05 and 0.02 give algUCK =
		// 0.05·0.3 + 0.02·0.1 = 0.017. Each rate divides that by the slot average: a base uck of
		// 0.02 gives 0.85.
		Map<String, Double> rates = new HashMap<>();
		// reduce().get() needs at least one element; select only gets here with a non-empty
		// actData.
		double cnt = actData.stream().map(f -> f.getHisRequest().slotVal).reduce((a, b) -> a + b).get();

		double algUC = 0;
		double algUCK = 0;
		double algCVR = 0;

		for (ActivityMatchInfo ad : actData) {
			double algCnt = ad.getHisRequest().getAlgSlotVal();
			// uc = eff(cost) * 算法请求占比(alg_pv/total_pv)
			algUC += ad.hisRequest.slotVal > 0.0 ? ad.hisCost.slotVal / (100 * ad.hisRequest.slotVal) * algCnt / cnt : 0.0;
			// uck = eff(click) * 算法请求占比(alg_pv/total_pv)
			algUCK += ad.hisRequest.slotVal > 0.0 ? ad.hisClick.slotVal / ad.hisRequest.slotVal * algCnt / cnt : 0.0;
			// cvr = eff(effect) * 算法请求占比(alg_pv/total_pv)
			algCVR += ad.hisClick.slotVal > 0.0 ? ad.hisEffect.slotVal / ad.hisClick.slotVal * algCnt / cnt : 0.0;
		}

		// ur = uck * cvr
		double algUR = algUCK * algCVR;
		//base_uc = 该slot下投放的所有活跃广告的均值
		double baseUC = actData.get(0).uvCost / 100.0;
		// As with baseUC above, the bases come from the first record because match gave every
		// record the same slot averages; uvCost is divided by 100 to the algUC scale.
		double baseUCK = actData.get(0).uvClick;
		double baseCVR = actData.get(0).cvr;
		double baseUR = baseUCK * baseCVR;

		//各指标的算法数据/均值数据
		rates.put(ActivityRec45.Constant.ALG_UC, baseUC > 0.0 ? algUC / baseUC : 1);
		// A zero base gives a neutral rate of 1; getPairWise only acts on rates at or below 0.8,
		// and only once the uc rate reaches 1.2.
		rates.put(ActivityRec45.Constant.ALG_UCK, baseUCK > 0.0 ? algUCK / baseUCK : 1);
		rates.put(ActivityRec45.Constant.ALG_CVR, baseCVR > 0.0 ? algCVR / baseCVR : 1);
		rates.put(ActivityRec45.Constant.ALG_UR, baseUR > 0.0 ? algUR / baseUR : 1);
		return rates;
	}

	//根据特定的候选方向oppALg 进行优化获得超参数对应的活动的id
	private static List<ActivityRankInfo> getSingleOptCandis(List<SelectPoolInfo> sinfos, List<ActivityMatchInfo> actDataCopy, List<ActivityRankInfo> actModelCopy,
															 String oppALg, int hthr, int athr) {

		// 基础info数组
		ArrayList<Double> requests = new ArrayList<>();
		// For the direction oppALg, computes each activity's ratio at global, app and slot level,
		// normalises each against its maximum, blends them by data confidence into a reward, and
		// updates the matching model's decayed reward, count, alpha and beta in place. Returns the
		// models in actDataCopy's order and appends one SelectPoolInfo per non-21 activity to
		// sinfos through getSinfos. Position i of both lists must be the same activity. Each call
		// updates the models again, so a select that reaches getPairWise's uck, cvr or ur branch
		// decays every model twice.
		ArrayList<Double> rewards = new ArrayList<>();
		ArrayList<Double> counts = new ArrayList<>();
		ArrayList<Double> alphas = new ArrayList<>();
		ArrayList<Double> betas = new ArrayList<>();
		ArrayList<Double> changeScores = new ArrayList<>();
		ArrayList<Double> cvrBiass = new ArrayList<>();
		ArrayList<Long> activityIds = new ArrayList<>(); // 记录活动的id
		ArrayList<Long> activityTypes = new ArrayList<>();
		// 比率
		ArrayList<Double> grpms = new ArrayList<>();
		ArrayList<Double> arpms = new ArrayList<>();
		ArrayList<Double> hrpms = new ArrayList<>();
		ArrayList<Double> uvClicks = new ArrayList<>();
		ArrayList<Double> cvrs = new ArrayList<>();
		//归一化使用
		ArrayList<Boolean> excellents = new ArrayList<>();
		ArrayList<Integer> subTypes = new ArrayList<>();
		ArrayList<Double> scores = new ArrayList<>();

		//筛选出来的活动补全 candiList
		List<ActivityRankInfo> candiList = new ArrayList<>();
		// Keyed by activity id; a repeated id reuses one RankInfo, and the later entry's values
		// win.
		HashMap<Long, ActivityRec45.RankInfo> mMap = new HashMap<>();

		//最值 初始化
		double maxG = ActivityRec45.Constant.MIN_REWARD;
		double maxH = ActivityRec45.Constant.MIN_REWARD;
		double maxA = ActivityRec45.Constant.MIN_REWARD;
		double minG = 0;
		double minH = ActivityRec45.Constant.MIN_REWARD;
		double minA = ActivityRec45.Constant.MIN_REWARD;

		//各活动在赛道/应用/全局的指标值
		double oppH = 0;
		double oppA = 0;
		double oppG = 0;
		// 对实时数据进行数据整理
		for (int i = 0; i < actDataCopy.size(); i++) {
			//某个活动对应的分析过程
			RankInfo info;
			if (mMap.containsKey(actDataCopy.get(i).activityId)) {
				info = mMap.get(actDataCopy.get(i).activityId);
			} else {
				info = new RankInfo();
			}
			//获得三维的最值
			if (oppALg.equals(ActivityRec45.Constant.ALG_UC)) {
				oppG = actDataCopy.get(i).hisRequest.globalVal > 0.0 ? actDataCopy.get(i).hisCost.globalVal / (100 * actDataCopy.get(i).hisRequest.globalVal) : 0.0;
				info.grpm = oppG;
				info.gexp = actDataCopy.get(i).hisRequest.globalVal;
				maxG = Math.max(oppG, maxG);

				oppA = actDataCopy.get(i).hisRequest.appVal > 0.0 ? actDataCopy.get(i).hisCost.appVal / (100 * actDataCopy.get(i).hisRequest.appVal) : 0.0;
				info.arpm = oppA;
				info.aexp = actDataCopy.get(i).hisRequest.appVal;
				// Only levels whose denominator exceeds athr (or hthr for slot) may raise maxA or
				// maxH, so a thin activity with a high ratio cannot shrink everyone else's
				// normalised score; maxG takes every activity.
				if (info.aexp > athr) {
					maxA = Math.max(oppA, maxA);
				}
				minA = Math.min(oppA, minA);

				oppH = actDataCopy.get(i).hisRequest.slotVal > 0.0 ? actDataCopy.get(i).hisCost.slotVal / (100 * actDataCopy.get(i).hisRequest.slotVal) : 0.0;
				info.hrpm = oppH;
				info.hexp = actDataCopy.get(i).hisRequest.slotVal;
				if (info.hexp > hthr) {
					maxH = Math.max(oppH, maxH);
				}
				minH = Math.min(oppH, minH);
			} else if (oppALg.equals(ActivityRec45.Constant.ALG_UCK)) {
				oppG = actDataCopy.get(i).hisRequest.globalVal > 0.0 ? actDataCopy.get(i).hisClick.globalVal / actDataCopy.get(i).hisRequest.globalVal : 0.0;
				info.grpm = oppG;
				info.gexp = actDataCopy.get(i).hisRequest.globalVal;
				maxG = Math.max(oppG, maxG);

				oppA = actDataCopy.get(i).hisRequest.appVal > 0.0 ? actDataCopy.get(i).hisClick.appVal / actDataCopy.get(i).hisRequest.appVal : 0.0;
				info.arpm = oppA;
				info.aexp = actDataCopy.get(i).hisRequest.appVal;
				if (info.aexp > athr) {
					maxA = Math.max(oppA, maxA);
				}
				minA = Math.min(oppA, minA);

				oppH = actDataCopy.get(i).hisRequest.slotVal > 0.0 ? actDataCopy.get(i).hisClick.slotVal / actDataCopy.get(i).hisRequest.slotVal : 0.0;
				info.hrpm = oppH;
				info.hexp = actDataCopy.get(i).hisRequest.slotVal;
				if (info.hexp > hthr) {
					maxH = Math.max(oppH, maxH);
				}
				minH = Math.min(oppH, minH);
			} else if (oppALg.equals(ActivityRec45.Constant.ALG_CVR)) {
				oppG = actDataCopy.get(i).hisClick.globalVal > 0.0 ? actDataCopy.get(i).hisEffect.globalVal / actDataCopy.get(i).hisClick.globalVal : 0.0;
				info.grpm = oppG;
				info.gexp = actDataCopy.get(i).hisClick.globalVal;
				maxG = Math.max(oppG, maxG);

				oppA = actDataCopy.get(i).hisClick.appVal > 0.0 ? actDataCopy.get(i).hisEffect.appVal / actDataCopy.get(i).hisClick.appVal : 0.0;
				info.arpm = oppA;
				info.aexp = actDataCopy.get(i).hisClick.appVal;
				if (info.aexp > athr) {
					maxA = Math.max(oppA, maxA);
				}
				minA = Math.min(oppA, minA);

				oppH = actDataCopy.get(i).hisClick.slotVal > 0.0 ? actDataCopy.get(i).hisEffect.slotVal / actDataCopy.get(i).hisClick.slotVal : 0.0;
				info.hrpm = oppH;
				// In the cvr branch the slot exposure is taken from clicks, as for global
				// and app.
				info.hexp = actDataCopy.get(i).hisClick.slotVal;
				if (info.hexp > hthr) {
					maxH = Math.max(oppH, maxH);
				}
				minH = Math.min(oppH, minH);
			} else if (oppALg.equals(ActivityRec45.Constant.ALG_UR)) {
				oppG = actDataCopy.get(i).hisRequest.globalVal > 0.0 ? actDataCopy.get(i).hisEffect.globalVal / actDataCopy.get(i).hisRequest.globalVal : 0.0;
				info.grpm = oppG;
				info.gexp = actDataCopy.get(i).hisRequest.globalVal;
				maxG = Math.max(oppG, maxG);

				oppA = actDataCopy.get(i).hisRequest.appVal > 0.0 ? actDataCopy.get(i).hisEffect.appVal / actDataCopy.get(i).hisRequest.appVal : 0.0;
				info.arpm = oppA;
				info.aexp = actDataCopy.get(i).hisRequest.appVal;
				if (info.aexp > athr) {
					maxA = Math.max(oppA, maxA);
				}
				minA = Math.min(oppA, minA);

				oppH = actDataCopy.get(i).hisRequest.slotVal > 0.0 ? actDataCopy.get(i).hisEffect.slotVal / actDataCopy.get(i).hisRequest.slotVal : 0.0;
				info.hrpm = oppH;
				info.hexp = actDataCopy.get(i).hisRequest.slotVal;
				if (info.hexp > hthr) {
					maxH = Math.max(oppH, maxH);
				}
				minH = Math.min(oppH, minH);
			}
			mMap.put(actDataCopy.get(i).activityId, info);
		}

		//可对比的均值数据
		double uc = actDataCopy.get(0).uvCost / 100.0;
		// Slot averages are read from the first record, since match set them the same on every
		// record; uc above is scaled by 100 to the ratio scale.
		double uck = actDataCopy.get(0).uvClick;
		double ucvr = actDataCopy.get(0).cvr;
		for (int i = 0; i < actDataCopy.size(); i++) { //对每个活动获得最新的alpha与beta的值
			// 各维度指标
			double hrpm = mMap.get(actDataCopy.get(i).activityId).hrpm;
			double arpm = mMap.get(actDataCopy.get(i).activityId).arpm;
			double grpm = mMap.get(actDataCopy.get(i).activityId).grpm;
			//赛道内的点击率与转化率
			double sUvClick = actDataCopy.get(i).hisRequest.slotVal > 0.0 ? actDataCopy.get(i).hisClick.slotVal / actDataCopy.get(i).hisRequest.slotVal : 0.0;
			double sCvr = actDataCopy.get(i).hisClick.slotVal > 0.0 ? actDataCopy.get(i).hisEffect.slotVal / actDataCopy.get(i).hisClick.slotVal : 0.0;
			uvClicks.add(sUvClick);
			cvrs.add(sCvr);
			//请求次数
			requests.add(actDataCopy.get(i).hisRequest.slotVal);
			hrpms.add(hrpm);
			arpms.add(arpm);
			grpms.add(grpm);
			//优质活动标记
			excellents.add(actDataCopy.get(i).isExcellent);
			subTypes.add(actDataCopy.get(i).subType);
			scores.add(actDataCopy.get(i).score);
			cvrBiass.add(actDataCopy.get(i).cvrBias);

			//赛道/应用/全局三个维度按置信度加权
			double reward = ActivityRec45.Constant.MIN_REWARD;


			//是否有赛道内数据的占比
			double sconfidence = Math.min(actDataCopy.get(i).hisRequest.slotVal / hthr, 1);
			// With s and a the slot and app confidences, reward = s·normlize(hrpm·0.8, maxH, 0.8)
			// + (1 − s)·a·normlize(arpm·0.7, maxA, 0.7) + (1 − s)(1 − a)·normlize(grpm·0.5, maxG,
			// 0.6). For hrpm 0.05, maxH 0.1 and s = 1 this is min(0.04·0.8 / 0.1, 0.8) = 0.32,
			// squared below to 0.1024. For non-negative ratios each term is capped, so the squared
			// reward is at most 0.64.
			double aconfidence = Math.min(actDataCopy.get(i).hisRequest.appVal / athr, 1);

			//各维度归一化后按置信度加权
			reward = sconfidence * normlize(hrpm * 0.8, maxH, 0.8) + (1 - sconfidence) * aconfidence * normlize(arpm * 0.7, maxA, 0.7) +
					(1 - sconfidence - (1 - sconfidence) * aconfidence) * normlize(grpm * 0.5, maxG, 0.6);

			//适当拉大拒绝差距
			reward *= reward;

			reward = Math.max(reward, 0.0);
			//活动的权重值更新
			actModelCopy.get(i).reward = actModelCopy.get(i).reward * ActivityRec45.Constant.DECAY + reward; // reward score
			actModelCopy.get(i).count = actModelCopy.get(i).count * ActivityRec45.Constant.DECAY + 1; // visit times
			actModelCopy.get(i).alpha = 1.5 + actModelCopy.get(i).reward; // alpha = 1.5 + reward score
			actModelCopy.get(i).beta = 2.0 + (actModelCopy.get(i).count - actModelCopy.get(i).reward); // beta = 2.0 + (visit_times - reward_score)
			rewards.add(actModelCopy.get(i).reward);
			counts.add(actModelCopy.get(i).count);
			alphas.add(actModelCopy.get(i).alpha);
			betas.add(actModelCopy.get(i).beta);
			activityIds.add(actModelCopy.get(i).activityId);
			activityTypes.add(actDataCopy.get(i).activityType);
			changeScores.add(actDataCopy.get(i).changeScore);
			// candiList holds the model objects themselves, in the order that sinfos indexes refer
			// to.
			candiList.add(actModelCopy.get(i)); // candidate采用实时的参数
		}

		mMap.clear();

		SelectInfoDetail selectInfoDetail = new SelectInfoDetail();

		// 获得所有活动的theta值
		getSinfos(sinfos, candiList.size(), alphas, betas, activityTypes, activityIds, changeScores, hrpms, arpms, grpms,
				requests, excellents, scores, subTypes, cvrBiass, uvClicks, cvrs, uc, uck, ucvr);

		return candiList;
	}

	//计算广告的形态转化风险分
	public static ActivityCvrInfo calChangeScoreMergeAbsolute(ActivityInfoAd ad, double cvr) {
		//风险转化指标 形态置信风险 & BIAS
		double changeScoreBias = 0.05;
		// Takes the lower bound of the form and the non-form conversion rate, using
		// wilsonCalc(clicks, clicks) when effects reach clicks, and merges them as forms +
		// nonForms·0.2·min(2.5, 0.05 / cvr). A cvr of 0.04 gives a non-form weight of 0.25, 0.01
		// gives 0.5 through the cap, and 0 falls back to 0.2.
		double changeScoreMerge = 0;
		double changeScoreForms = 0;
		double changeScoreNotForms = 0;

		//形态 各自的风险转化
		if (ad.sumClickForms > ad.sumEffectPVForms) {
			changeScoreForms = WilsonInterval.wilsonCalc(ad.sumEffectPVForms, ad.sumClickForms).lowerBound;
		} else {
			changeScoreForms = WilsonInterval.wilsonCalc(ad.sumClickForms, ad.sumClickForms).lowerBound;
		}

		if (ad.sumClickNotForms > ad.sumEffectPVNotForms) {
			changeScoreNotForms = WilsonInterval.wilsonCalc(ad.sumEffectPVNotForms, ad.sumClickNotForms).lowerBound;
		} else {
			changeScoreNotForms = WilsonInterval.wilsonCalc(ad.sumClickNotForms, ad.sumClickNotForms).lowerBound;
		}
		//非表单形态的权重修正, 由cvr决定
		double wcvr = cvr > 0 ? changeScoreBias / cvr : 1;

		//总体的cvr置信风险  广告的形态风险修正因子
		changeScoreMerge = changeScoreForms + changeScoreNotForms * 0.2 * Math.min(2.5, wcvr);


		// Returns the raw counts with the three scores, so callers can report how the merge was
		// reached.
		ActivityCvrInfo activityChangeVal = new ActivityCvrInfo();
		activityChangeVal.sumClickForms = ad.sumClickForms;
		activityChangeVal.sumEffectPVForms = ad.sumEffectPVForms;
		activityChangeVal.sumClickNotForms = ad.sumClickNotForms;
		activityChangeVal.sumEffectPVNotForms = ad.sumEffectPVNotForms;
		activityChangeVal.changeScoreForms = changeScoreForms;
		activityChangeVal.changeScoreNotForms = changeScoreNotForms;
		activityChangeVal.changeScoreMerge = changeScoreMerge;
		return activityChangeVal;
	}

	//归一化, 非线性策略的放宽尺度
	public static double normlize(double val, double max, double limit) {
		// Scales val so that max maps to limit and caps there: normlize(0.2, 0.1, 0.8) = 0.8, as
		// does any val at or above max.
		return Math.min(val * limit / max, limit);
	}

	public static double normlize(double val, double min, double max, double lower, double upper) {
		// Maps val linearly from [min, max] onto [lower, upper] when 0 ≤ lower < upper ≤ 1, and
		// onto [0.2, 0.8] otherwise: val 5 in [0, 10] with bounds 0.1 and 0.9 gives 0.5.
		return upper > lower && upper <= 1 && lower >= 0 ? (upper - lower) * (val - min) / (max - min) + lower : 0.6 * (val - min) / (max - min) + 0.2;
	}


	//得到需要被select的 具体策略
	private static SelectInfoDetail selectMultiOptInfo(List<SelectPoolInfo> sinfos, Map<String, Double> rates, List<ActivityMatchInfo> actDataCopy,
													   List<ActivityRankInfo> actModelCopy, ActivityRankInfo result) {

		// Works on the theta ranking in sinfos: with independent random draws it explores a
		// low-request excellent activity (strategy 1), a second- or third-ranked one (2) or a
		// mid-request excellent one (3); otherwise it walks the ranking for the first activity
		// beating the slot averages (4), falling back to getPairWise or to strategies 13 and 14.
		// An empty sinfos picks position 0.
		SelectInfoDetail selectInfoDetail = new SelectInfoDetail();

		if (sinfos.size() > 0) {
			// 获得最大change_score
			List<SelectPoolInfo> chs = sinfos.stream().sorted(Comparator.comparing(SelectPoolInfo::getChangeScore).reversed()).collect(Collectors.toList());
			// Largest changeScore across sinfos, the reference for each report row's
			// diffChangeScore.
			double maxChangeScore = chs.get(0).getChangeScore();
			//获得 最好的活动
			List<SelectPoolInfo> ranks = sinfos.stream().sorted(Comparator.comparing(SelectPoolInfo::getReward).reversed()).collect(Collectors.toList());
			//各个状态的筛选
			List<SelectPoolInfo> lowExRanks = ranks.stream().filter(e -> (e.isExcellent() && e.getRequest() <= 500)).collect(Collectors.toList());
			// Positions 2 and 3 of the theta ranking; positions 4 to 9 below are kept only if
			// excellent with more than 500 and at most 1000 requests.
			List<SelectPoolInfo> lowHcRanks = ranks.subList(Math.min(1, ranks.size()), Math.min(3, ranks.size()));
			List<SelectPoolInfo> midExRanks = ranks.subList(Math.min(3, ranks.size()), Math.min(9, ranks.size())).stream().filter(e -> (e.isExcellent() && e.getRequest() > 500 && e.getRequest() <= 1000)).collect(Collectors.toList());
			Random ra = new Random();
			// Each test draws its own random number, so with all three lists non-empty the
			// branches fire with probability 0.1, 0.9·0.04 = 0.036 and 0.9·0.96·0.06 ≈ 0.052.
			// condi is always the top five of ranks, so the explored activity may not appear in
			// the report.
			if (Math.random() < 0.1 && lowExRanks.size() > 0) {
				//属于优质活动但是请求数不超过500
				selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
				selectInfoDetail.index = lowExRanks.get(ra.nextInt(lowExRanks.size())).getIndex();
				selectInfoDetail.maxChangeScore = maxChangeScore;
				selectInfoDetail.strategyType = 1;
			} else if (Math.random() < 0.04 && lowHcRanks.size() > 0) {
				//reward排名第2~3的活动
				selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
				selectInfoDetail.index = lowHcRanks.get(ra.nextInt(lowHcRanks.size())).getIndex();
				selectInfoDetail.maxChangeScore = maxChangeScore;
				selectInfoDetail.strategyType = 2;
			} else if (Math.random() < 0.06 && midExRanks.size() > 0) {
				selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
				selectInfoDetail.index = midExRanks.get(ra.nextInt(midExRanks.size())).getIndex();
				selectInfoDetail.maxChangeScore = maxChangeScore;
				selectInfoDetail.strategyType = 3;
			} else {
				//遍历所有活动，推荐表现好的活动
				for (int i = 0; i < ranks.size(); i++) {
					//赛道内的转化数
					int seffectCnt = (int) (ranks.get(i).getsUvClick() * ranks.get(i).getsCvr() * ranks.get(i).getRequest());
					//数据量不足时使用置信下限
					double cvr1 = seffectCnt >= 20 ? ranks.get(i).getsCvr() :
							ranks.get(i).getRequest() / 100 * WilsonInterval.wilsonCalc(ranks.get(i).getRequest() *
									ranks.get(i).getsUvClick() * ranks.get(i).getsCvr(), ranks.get(i).getRequest() * ranks.get(i).getsUvClick()).lowerBound;
					// cvr1 is the slot cvr once the slot has at least 20 effects, rebuilt from the
					// ratios; below that it is request/100 times the bound on those effects over
					// clicks. With 1000 requests, click ratio 0.05 and cvr 0.2 there are about 10
					// effects, so cvr1 = 10 × bound(10, 50). cvr2 and ur2 are slot averages shared
					// by every entry.
					double cvr2 = ranks.get(i).getCvr();
					// Same rule for effects per request: at 20 or more effects it is
					// effects/request, else request/100 times the bound of (effects, request).
					double ur1 = seffectCnt >= 20 ? (double) seffectCnt / ranks.get(i).getRequest() :
							ranks.get(i).getRequest() / 100 * WilsonInterval.wilsonCalc(seffectCnt, ranks.get(i).getRequest()).lowerBound;
					double ur2 = ranks.get(i).getUvClick() * ranks.get(i).getCvr();
					// Below 500 requests the bound on hrpm*request over request is used, scaled by
					// request/500.
					double uc1 = ranks.get(i).getRequest() > 500 ? ranks.get(i).getHrpm() :
							ranks.get(i).getRequest() / 500 * WilsonInterval.wilsonCalc(ranks.get(i).getHrpm() * ranks.get(i).getRequest(),
									ranks.get(i).getRequest()).lowerBound;
					// uc1 is hrpm, the slot cost per request from the uc pass; uc2 is the slot
					// average on the same /100 scale set in getSingleOptCandis.
					double uc2 = ranks.get(i).getUvCost();

					//是否优秀的活动
					if (uc1 > uc2) {
						if (cvr1 > 0.9 * cvr2 && ur1 > 0.9 * ur2) {
							//达到优秀的条件
							selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
							selectInfoDetail.index = ranks.get(i).getIndex();
							selectInfoDetail.maxChangeScore = maxChangeScore;
							selectInfoDetail.strategyType = 4;
							break;
						}

						// When an entry beats on cost but not on conversions, a provisional choice
						// is set once: the top-theta entry whose slot cvr is at least 80% of the
						// average (13), else the top entry (14). The walk continues, so a later
						// entry can still win strategy 4 or hand over to getPairWise.
						if (selectInfoDetail == null || selectInfoDetail.strategyType == 0) {
							List<SelectPoolInfo> rkf = ranks.stream().filter(e -> {
								return e.getsCvr() >= 0.8 * e.getCvr();
							}).collect(Collectors.toList());
							if (rkf.size() > 0) {
								selectInfoDetail.index = rkf.get(0).getIndex();
								selectInfoDetail.strategyType = 13;
							} else {
								//这里是最兜底的情况
								selectInfoDetail.index = ranks.get(0).getIndex();
								selectInfoDetail.strategyType = 14;
							}
							// Unlike the other branches, maxChangeScore here is the top-theta
							// entry's changeScore, not the largest one.
							selectInfoDetail.maxChangeScore = ranks.get(0).getChangeScore();
							selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
						}
					} else {
						// The first entry whose cost does not beat the average ends the walk and
						// lets getPairWise choose by the weakest metric.
						selectInfoDetail = getPairWise(actDataCopy, actModelCopy, ranks, maxChangeScore, rates);
						break;
					}
				}
			}
		} else {
			// Here sinfos is empty (for instance, every activity has type 21), so the first
			// candidate is chosen with a max change score of 0.
			selectInfoDetail.index = 0;
			selectInfoDetail.maxChangeScore = 0;
			selectInfoDetail.condi = new ArrayList<>();
			selectInfoDetail.strategyType = 0;
		}

		return selectInfoDetail;
	}

	private static void getSinfos(List<SelectPoolInfo> sinfos, int numMachines, List<Double> alphas, List<Double> betas, List<Long> activityTypes,
								  List<Long> activityIds, List<Double> changeScores, List<Double> hrpms, List<Double> arpms, List<Double> grpms,
								  List<Double> requests, List<Boolean> excellents, List<Double> scores, List<Integer> subTypes, List<Double> cvrBiass,
								  List<Double> uvClicks, List<Double> cvrs, double uc, double uck, double ucvr) {
		// Activities of type 21 are left out, but index keeps the position i in candiList so
		// selectMultiOptInfo's choice maps back to the right model. The Long type is unboxed for
		// the comparison with 21. theta becomes the ranking reward, and the slot averages uc, uck
		// and ucvr are copied onto every entry.
		for (int i = 0; i < numMachines; ++i) {
			//活动类型21不参与
			if (activityTypes.get(i) != 21) {
				//theta为从该活动的Beta分布中采样的值
				double theta = BetaDistribution.BetaDist(alphas.get(i), betas.get(i)); // rate

				SelectPoolInfo sinfo = new SelectPoolInfo();
				sinfo.setReward(theta);
				sinfo.setActivityType(activityTypes.get(i));
				sinfo.setIndex(i);
				sinfo.setActivityId(activityIds.get(i)); // key
				sinfo.setChangeScore(changeScores.get(i));
				sinfo.setHrpm(hrpms.get(i));
				sinfo.setArpm(arpms.get(i));
				sinfo.setGrpm(grpms.get(i));
				sinfo.setRequest(requests.get(i));
				sinfo.setExcellent(excellents.get(i));
				sinfo.setScores(scores.get(i));
				sinfo.setSubType(subTypes.get(i));
				sinfo.setCvrBias(cvrBiass.get(i));
				sinfo.setsUvClick(uvClicks.get(i)); //赛道点击率
				sinfo.setsCvr(cvrs.get(i)); //赛道转化率
				sinfo.setsUvClick(uvClicks.get(i)); //赛道点击率
				sinfo.setUvCost(uc); //均值消耗
				sinfo.setUvClick(uck); //均值点击率
				sinfo.setCvr(ucvr); //均值转化率
				sinfos.add(sinfo);
			}
		}
	}

	//按短板指标选择候选活动
	private static SelectInfoDetail getPairWise(List<ActivityMatchInfo> actDataCopy, List<ActivityRankInfo> actModelCopy,
												List<SelectPoolInfo> ranks, Double maxChangeScore, Map<String, Double> rates) {
		// Chooses a direction: uc by default, and when the uc rate is at least 1.2, the metric
		// with the smallest rate at or below 0.8. Rates uc 1.3, uck 0.7, cvr 0.75 and ur 0.5 pick
		// ur; a uc rate of 1.1 keeps uc. Among equal smallest rates the one met first in HashMap
		// iteration wins.
		SelectInfoDetail selectInfoDetail = new SelectInfoDetail();
		//默认优化uc
		String oppAlg = Constant.ALG_UC;
		double ucAlg = rates.getOrDefault(Constant.ALG_UC, 1.0);
		// 选择策略
		double minAlg = 1;
		if (ucAlg >= 1.2) {
			//actual / base <= 0.8
			for (Map.Entry<String, Double> rate : rates.entrySet()) {
				if (minAlg > rate.getValue() && rate.getValue() <= 0.8) {
					minAlg = rate.getValue();
					oppAlg = rate.getKey();
				}
			}
		}
		//根据欠缺的短板指标来选择活动
		if (oppAlg.equals(Constant.ALG_UC)) {
			// Keeps entries whose slot cost per request beats the average; at 100 requests or
			// fewer the bound on hrpm·request over request, scaled by request/100, must beat it.
			// The first in theta order gives strategy 5, none passing gives the top entry (6).
			List<SelectPoolInfo> rks = ranks.stream().filter(e -> {
				return e.getRequest() > 100 ? e.getHrpm() > e.getUvCost() :
						e.getRequest() / 100 * WilsonInterval.wilsonCalc(e.getHrpm() * e.getRequest(),
								e.getRequest()).lowerBound > e.getUvCost();
			}).collect(Collectors.toList());

			selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
			selectInfoDetail.maxChangeScore = maxChangeScore;
			if (rks.size() > 0) {
				selectInfoDetail.index = rks.get(0).getIndex();
				selectInfoDetail.strategyType = 5;
			} else {
				selectInfoDetail.index = ranks.get(0).getIndex();
				selectInfoDetail.strategyType = 6;
			}
		} else if (oppAlg.equals(Constant.ALG_UCK)) {
			// Runs a fresh pass in this direction: it updates every model's reward, count, alpha
			// and beta once more and draws new thetas, and the choice and condi come from this new
			// ranking. An empty result leaves index 0 and strategy 0.
			List<SelectPoolInfo> sinfos = new ArrayList<>();
			getSingleOptCandis(sinfos, actDataCopy, actModelCopy, Constant.ALG_UCK, 100, 100);

			if (sinfos.size() > 0) {
				List<SelectPoolInfo> uck_ranks = sinfos.stream().sorted(Comparator.comparing(SelectPoolInfo::getReward).reversed()).collect(Collectors.toList());
				// Keeps entries whose slot click rate beats the average, scaling the bound by
				// request/100 at 100 requests or fewer; strategy 7 if any pass, else the top entry
				// (8).
				List<SelectPoolInfo> uck_rks = uck_ranks.stream().filter(e -> {
					return e.getRequest() > 100 ? e.getsUvClick() > e.getUvClick() :
							e.getRequest() / 100 * WilsonInterval.wilsonCalc(e.getsUvClick() * e.getRequest(),
									e.getRequest()).lowerBound > e.getUvClick();
				}).collect(Collectors.toList());

				selectInfoDetail.condi = new ArrayList<>(uck_ranks.subList(0, Math.min(uck_ranks.size(), 5)));
				selectInfoDetail.maxChangeScore = maxChangeScore;
				if (uck_rks.size() > 0) {
					selectInfoDetail.index = uck_rks.get(0).getIndex();
					selectInfoDetail.strategyType = 7;
				} else {
					selectInfoDetail.index = uck_ranks.get(0).getIndex();
					selectInfoDetail.strategyType = 8;
				}
			}
		} else if (oppAlg.equals(Constant.ALG_CVR)) {
			List<SelectPoolInfo> sinfos = new ArrayList<>();
			// Conversion passes use thresholds of 500 for both slot and app confidence.
			getSingleOptCandis(sinfos, actDataCopy, actModelCopy, Constant.ALG_CVR, 500, 500);
			if (sinfos.size() > 0) {
				List<SelectPoolInfo> cvr_ranks = sinfos.stream().sorted(Comparator.comparing(SelectPoolInfo::getReward).reversed()).collect(Collectors.toList());


				//先筛选的符合上述条件的sinfo
				List<SelectPoolInfo> cvr_rks = cvr_ranks.stream().filter(e -> {
					// Above 500 requests the slot cvr must beat the average; otherwise request/500
					// times the bound on effects over clicks must.
					return e.getRequest() > 500 ? e.getsCvr() > e.getCvr() :
							e.getRequest() / 500 * WilsonInterval.wilsonCalc(e.getRequest() * e.getsUvClick() * e.getsCvr(), e.getRequest() * e.getsUvClick()).lowerBound > e.getCvr();
				}).collect(Collectors.toList());
				//兜底的select机制的介入
				selectInfoDetail.condi = new ArrayList<>(cvr_ranks.subList(0, Math.min(cvr_ranks.size(), 5)));
				selectInfoDetail.maxChangeScore = maxChangeScore;
				if (cvr_rks.size() > 0) {
					selectInfoDetail.index = cvr_rks.get(0).getIndex();
					selectInfoDetail.strategyType = 9;
				} else {
					selectInfoDetail.index = cvr_ranks.get(0).getIndex();
					selectInfoDetail.strategyType = 10;
				}
			}
		} else if (oppAlg.equals(Constant.ALG_UR)) {
			List<SelectPoolInfo> sinfos = new ArrayList<>();
			getSingleOptCandis(sinfos, actDataCopy, actModelCopy, Constant.ALG_UR, 500, 500);
			if (sinfos.size() > 0) {
				List<SelectPoolInfo> ur_ranks = sinfos.stream().sorted(Comparator.comparing(SelectPoolInfo::getReward).reversed()).collect(Collectors.toList());

				List<SelectPoolInfo> ur_rks = ur_ranks.stream().filter(e -> {
					// Compares effects per request; at 500 requests or fewer the bound is used
					// without the request-based scaling the other filters apply.
					return e.getRequest() > 500 ? e.getsUvClick() * e.getsCvr() > e.getUvClick() * e.getCvr() :
							WilsonInterval.wilsonCalc(e.getRequest() * e.getsUvClick() * e.getsCvr(), e.getRequest()).lowerBound > e.getUvClick() * e.getCvr();
				}).collect(Collectors.toList());

				selectInfoDetail.condi = new ArrayList<>(ur_ranks.subList(0, Math.min(ur_ranks.size(), 5)));
				selectInfoDetail.maxChangeScore = maxChangeScore;
				if (ur_rks.size() > 0) {
					selectInfoDetail.index = ur_rks.get(0).getIndex();
					selectInfoDetail.strategyType = 11;
				} else {

					selectInfoDetail.index = ur_ranks.get(0).getIndex();
					selectInfoDetail.strategyType = 12;
				}
			}
		}


		return selectInfoDetail;
	}


	/**
	 * @param act 候选活动
	 */
	private static ActivityMatchInfo fillData(ActivityInfoData act, Set<Long> actIds, Map<Long, NormInfo> exHashMap) {

		// Copies each counter into new ActivityVal objects, so later writes to actM's metrics do
		// not reach act.
		ActivityMatchInfo actM = new ActivityMatchInfo();

		// 当前活动分析
		actM.activityId = act.activityId;
		actM.slotId = act.slotId;
		actM.appId = act.appId;
		actM.hisClick = new ActivityVal();
		actM.hisClick.globalVal = act.click.globalVal;
		actM.hisClick.appVal = act.click.appVal;
		actM.hisClick.slotVal = act.click.slotVal;
		actM.hisClick.algSlotVal = act.click.algSlotVal;

		actM.hisCost = new ActivityVal();
		actM.hisCost.globalVal = act.cost.globalVal;
		actM.hisCost.appVal = act.cost.appVal;
		actM.hisCost.slotVal = act.cost.slotVal;
		actM.hisCost.algSlotVal = act.cost.algSlotVal;

		actM.hisRequest = new ActivityVal();
		actM.hisRequest.globalVal = act.request.globalVal;
		actM.hisRequest.appVal = act.request.appVal;
		actM.hisRequest.slotVal = act.request.slotVal;
		actM.hisRequest.algSlotVal = act.request.algSlotVal;

		actM.hisEffect = new ActivityVal();
		actM.hisEffect.globalVal = act.effect.globalVal;
		actM.hisEffect.appVal = act.effect.appVal;
		actM.hisEffect.slotVal = act.effect.slotVal;
		actM.hisEffect.algSlotVal = act.effect.algSlotVal;

		actM.subType = act.subType;
		// isExcellent depends only on membership in actIds, the key set of exHashMap.
		actM.isExcellent = actIds.contains(act.activityId);

		// An activity without an exHashMap entry gets whatever a fresh NormInfo returns for these
		// fields.
		actM.nPvClick = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnPvClick();
		actM.nPvCost = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnPvCost();
		actM.nCvrForm = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnFormCvr();
		actM.nCvrNotForm = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnNotFormCvr();
		actM.nCvr = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnCvr();
		actM.score = exHashMap.getOrDefault(act.activityId, new NormInfo()).getScore();

		return actM;
	}

}
