/*
 * Ranks activities in two stages. match turns history rows, ad click/effect counts and
 * excellent-activity norms into an ordered candidate list. select then runs a decayed
 * Thompson-sampling bandit over ActivityRankInfo state that matches those candidates one to one,
 * and picks one activity with exposure- and conversion-gated rules. Both stages blend slot, app
 * and global figures, weighting each level by how many requests it has seen.
 * calChangeScoreMergeAbsolute turns per-activity click/effect counts into the changeScore that
 * selection compares against cvrBias. select updates reward, count, alpha and beta on the passed
 * ActivityRankInfo objects themselves, so the decay builds up only when the same objects are
 * passed in again.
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
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityRec49 {
	private static final Logger logger = LoggerFactory.getLogger(ActivityRec49.class);

	/**
	 * Tuning values shared by match and select.
	 */
	static class Constant{
		/**
		 * Floor for the per-level maxima used to normalise rates in select, so normlize never
		 * divides by zero.
		 */
		static double MIN_REWARD = 1e-1;
		/**
		 * Per-call multiplier on past reward and count, so older observations fade geometrically.
		 */
		static double DECAY = 0.99;
		/**
		 * Capacity hint for the excellent queue and the number of excellent entries polled from it
		 * at the end of match.
		 */
		static int EXCELLENT_TOPN = 5;
	}

	/**
	 * Per-activity rate and exposure at the global (g), app (a) and slot (h) levels, built in
	 * select before rewards are computed.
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
	 * Pairs an activity with the score its priority queue orders by; the score can differ from
	 * act.score.
	 */
	static class MatchInfo {
		double score = 0.;
		ActivityMatchInfo act;
	}

	/**
	 * Selection outcome: index into select's candiList, the top pool by sampled reward, the
	 * largest changeScore, and the rule that fired (0 means none has fired yet).
	 */
	static class SelectInfoDetail { 
		int index;
		ArrayList<SelectPoolInfo> condi;
		double maxChangeScore;
		int strategyType;
	}

	/**
	 * Puts higher score first, so poll on a queue built with it returns the highest-scored entry.
	 */
	public static Comparator<MatchInfo> iComparator = new Comparator<MatchInfo>() {
		@Override
		public int compare(MatchInfo c1, MatchInfo c2) {
			return (c2.score - c1.score >= 0) ? 1 : -1;
		}
	};

	/**
	 * Same ordering as iComparator, but keyed on the activity's own norm score rather than
	 * MatchInfo.score.
	 */
	public static Comparator<MatchInfo> normComparator = new Comparator<MatchInfo>() {
		@Override
		public int compare(MatchInfo m1, MatchInfo m2) {
			return (m2.act.score-m1.act.score >= 0) ? 1 : -1;
		}
	};
	/**
	 * Builds the candidate list in three deduplicated stages: up to 10 slot-proven activities by
	 * slot cost per request, then every other non-excellent activity by blended match score, then
	 * up to EXCELLENT_TOPN excellent ones by norm score. A row that throws is logged and skipped.
	 */
	public static List<ActivityMatchInfo> match(List<ActivityInfoData> actData, List<ActivityInfoAd> actAds, List<NormInfo> exActs){
		int exTopN =  Constant.EXCELLENT_TOPN;
		List<ActivityMatchInfo> result = new ArrayList<>();
		List<ActivityMatchInfo> actModel = new ArrayList<>();

		// Capacity is only a starting size; Math.max keeps it at 1 or more because PriorityQueue
		// rejects 0.
		Queue<MatchInfo> candis = new PriorityQueue<>(Math.max(1, actData.size()), iComparator);
		Queue<MatchInfo> slotCandis = new PriorityQueue<>(Math.max(1, actData.size()), iComparator);

		Queue<MatchInfo> normCandis = new PriorityQueue<>(exTopN, normComparator);

		HashMap<Long, ActivityInfoAd> adHashMap = new HashMap<>();
		double form_click_cnt = 0.0;
		double notForm_click_cnt = 0.0;
		double click_cnt = 0.0;
		double form_effect_cnt = 0.0;
		double notForm_effect_cnt = 0.0;
		double effect_cnt = 0.0;

		for(ActivityInfoAd ad: actAds){
			//曝光后点击特征
			adHashMap.put(ad.getActivityId(),ad);
			form_click_cnt += ad.getSumClickForms();
			notForm_click_cnt += ad.getSumClickNotForms();
			click_cnt += form_click_cnt + notForm_click_cnt;

			//曝光后激励特征
			form_effect_cnt += ad.getSumEffectPVForms();
			notForm_effect_cnt += ad.getSumEffectPVNotForms();
			effect_cnt += form_effect_cnt + notForm_effect_cnt;
		}

		double cvr = click_cnt>0?effect_cnt / click_cnt:0;

		// Wilson lower bound of form effects over form clicks; when effects reach or exceed clicks
		// the call is clamped to clicks over clicks.
		double formCvrBias = form_effect_cnt<form_click_cnt ? WilsonInterval.wilsonCalc(form_effect_cnt, form_click_cnt).lowerBound:WilsonInterval.wilsonCalc(form_click_cnt, form_click_cnt).lowerBound;
		double notFormCvrBias = notForm_effect_cnt<notForm_click_cnt ? WilsonInterval.wilsonCalc(notForm_effect_cnt, notForm_click_cnt).lowerBound:WilsonInterval.wilsonCalc(notForm_click_cnt, notForm_click_cnt).lowerBound;
		// Non-form conversion counts at one fifth weight; e.g. bounds 0.03 and 0.05 give 0.03 +
		// 0.01 = 0.04. Every candidate gets this same value.
		double cvrBias = formCvrBias+0.2*notFormCvrBias;

		Map<Long, NormInfo> exHashMap = new HashMap<>();
		if(exActs != null){
			for(NormInfo exAct: exActs){
				exHashMap.put(exAct.getActivityId(), exAct);
			}
		}


		// Ids of excellent activities; fillData marks a row excellent by membership here.
		Set<Long> actIds = new HashSet<>(exHashMap.keySet());
		// Ids that have history rows; excellent activities outside this set are added later
		// without history.
		Set<Long> hisActIds = new HashSet<>(actData.stream().map(ActivityInfoData::getActivityId).collect(Collectors.toSet()));
		// Shared across all three output stages, so an activity already emitted is never added
		// again.
		HashSet<Long> idset = new HashSet<>();
		for (ActivityInfoData act : actData) {
			try {
				ActivityMatchInfo actM = fillData(act, actIds, exHashMap);
				actM.setCvrBias(cvrBias);
				actModel.add(actM);
				// Each level's score is the Wilson lower bound of cost/100 over requests, so
				// sparse data is pulled down.
				double slotScore = WilsonInterval.wilsonCalc(actM.hisCost.slotVal / 100., actM.hisRequest.slotVal).lowerBound;
				double globalScore = WilsonInterval.wilsonCalc(actM.hisCost.globalVal / 100., actM.hisRequest.globalVal).lowerBound;
				double appScore =WilsonInterval.wilsonCalc(actM.hisCost.appVal / 100., actM.hisRequest.appVal).lowerBound;
				double matchscore=0;
				// Confidence per level grows linearly with requests and saturates at 100 for slot
				// and app and at 1000 for global.
				double sconfidence = Math.min(actM.hisRequest.slotVal/100,1);
				double aconfidence = Math.min(actM.hisRequest.appVal/100,1);
				double gconfidence = Math.min(actM.hisRequest.globalVal/1000,1);
				// Weights are s, (1-s)*a and (1-s)*(1-a). E.g. slot requests 50 and app requests
				// 200 give s=0.5 and a=1: slot 0.5, app 0.45, global 0. The global part is never
				// scaled below half.
				matchscore = sconfidence*slotScore+(1-sconfidence)*aconfidence*appScore*0.9 + (1-sconfidence-(1-sconfidence)*aconfidence)*globalScore*Math.max(0.5,gconfidence);

				double changeScore = 0;
				ActivityCvrInfo activityChangeValNew = new ActivityCvrInfo();
				// Activities without ad stats keep changeScore 0 and an empty ActivityCvrInfo.
				if(adHashMap.containsKey(act.activityId)) {
					activityChangeValNew = calChangeScoreMergeAbsolute(adHashMap.getOrDefault(act.activityId, new ActivityInfoAd()), cvrBias);
					changeScore = activityChangeValNew.changeScoreMerge;
				}
				actM.changeScore = changeScore;
				actM.activityChangeVal = activityChangeValNew;
				MatchInfo info = new MatchInfo();
				info.act = actM;
				info.score = matchscore;

				// Excellent activities skip the general queues and compete only in the excellent
				// stage.
				if (actM.isExcellent) {
					normCandis.add(info);
				} else {
					candis.add(info);
					// Only activities with saturated slot confidence (more than 99 slot requests)
					// or more than 5 slot clicks enter the slot stage.
					if (sconfidence>0.99 || actM.hisClick.slotVal>5) {
						MatchInfo info2 = new MatchInfo();
						info2.act = actM;
						// Raw slot cost per request divided by 100, with no confidence discount.
						info2.score = actM.hisRequest.slotVal>0? actM.hisCost.slotVal/(100*actM.hisRequest.slotVal) : 0;
						slotCandis.add(info2);	
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}	

		// Sizes are captured before polling, because each poll shrinks the queue.
		int slotSize = slotCandis.size();

		// An activity taken here also sits in candis; idset stops it being added twice.
		for(int i=0;i<10 && i < slotSize; i++) {
			ActivityMatchInfo act = slotCandis.poll().act;
			if(!idset.contains(act.activityId)) {
				result.add(act);
				idset.add(act.activityId);
			}
		}


		int size = candis.size();

		for(int i=0;i<size;i++){
			ActivityMatchInfo act = candis.poll().act;
			if(!idset.contains(act.activityId)) {
				result.add(act);
				idset.add(act.activityId);
			}
		}

		// Excellent activities with no history are added with only their NormInfo fields and take
		// app and slot from the first history row when there is one. Up to EXCELLENT_TOPN
		// excellent activities are appended after all other candidates.
		if(exActs != null) {
			for(NormInfo exAct: exActs) {
				if(!hisActIds.contains(exAct.getActivityId())) {
					MatchInfo mci = new MatchInfo();
					ActivityMatchInfo aim = new ActivityMatchInfo();
					if(!actData.isEmpty()) {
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

			int normSize = normCandis.size();
			// Skipped duplicates still use up one of the EXCELLENT_TOPN polls.
			for(int i=0;i<exTopN && i < normSize;i++){
				MatchInfo candisInfo = normCandis.poll();
				if(!idset.contains(candisInfo.act.activityId)) {
					result.add(candisInfo.act);
					idset.add(candisInfo.act.activityId);
				}
			}

		}
		return result;
	}


	/**
	 * Updates the bandit state for each activity, samples, and returns the chosen ActivityRankInfo
	 * with details of the top sampled pool. Returns null if either list is empty or anything
	 * throws.
	 */
	public static RankResult select(List<ActivityRankInfo> actModel,List<ActivityMatchInfo> actData){
		RankResult rankResult = new RankResult();

		int size = 0;
		if (actModel.size()==0 || actData.size() ==0) {
			return null;
		}

		// On a count mismatch, or (below) an id mismatch, the first model entry is returned
		// unchanged with no pool details.
		if(actModel.size() != actData.size()) {
			rankResult.activityModel = actModel.get(0);
			rankResult.similarCostActivitiesInfo = null;
			return rankResult;
		}

		// Both lists are sorted by activity id descending so that index i refers to the same
		// activity in each; the sorted list holds the caller's ActivityRankInfo objects.
		List<ActivityRankInfo> actModelCopy = actModel.stream().sorted(Comparator.comparing(ActivityRankInfo::getActivityId).reversed()).collect(Collectors.toList());
		List<ActivityMatchInfo> actDataCopy = actData.stream().sorted(Comparator.comparing(ActivityMatchInfo::getActivityId).reversed()).collect(Collectors.toList());

		for(int i=0;i<actModelCopy.size();i++){
			long activityIdMode = actModelCopy.get(i).activityId;
			long activityIdData = actDataCopy.get(i).activityId;
			if(activityIdMode != activityIdData){
				rankResult.activityModel = actModel.get(0);
				rankResult.similarCostActivitiesInfo = null;
				return rankResult;
			}
		}

		ArrayList<Double> requests = new ArrayList<>();
		ArrayList<Double> rewards = new ArrayList<>();
		ArrayList<Double> counts = new ArrayList<>();
		ArrayList<Double> alphas = new ArrayList<>();
		ArrayList<Double> betas = new ArrayList<>();
		ArrayList<Double> changeScores = new ArrayList<>();
		ArrayList<Double> cvrBiass = new ArrayList<>();
		ArrayList<Long> activityIds = new ArrayList<>();
		ArrayList<Long> activityTypes = new ArrayList<>();

		ArrayList<Double> grpms = new ArrayList<>();
		ArrayList<Double> arpms = new ArrayList<>();
		ArrayList<Double> hrpms = new ArrayList<>();
		ArrayList<Boolean> excellents = new ArrayList<>();
		ArrayList<Integer> subTypes = new ArrayList<>();
		ArrayList<Double> scores = new ArrayList<>();

		List<ActivityRankInfo> candiList = new ArrayList<>();
		double decay = Constant.DECAY;

		HashMap<Long, RankInfo> mMap = new HashMap<>();

		// Maxima start at MIN_REWARD, so a rate below 0.1 never sets the normalising maximum.
		double maxG = Constant.MIN_REWARD;
		double maxH = Constant.MIN_REWARD;
		double maxA = Constant.MIN_REWARD;
		double minG = 0;
		double minH = Constant.MIN_REWARD;
		double minA = Constant.MIN_REWARD;

		
		ActivityRankInfo result = new ActivityRankInfo();



		try {
			for (ActivityMatchInfo activityMatchInfo : actDataCopy) {
				RankInfo info = mMap.containsKey(activityMatchInfo.activityId) ? mMap.get(activityMatchInfo.activityId)
						: new RankInfo();

				// Each rate is cost over 100 times requests, and 0 when there are no requests at
				// that level.
				double grpm = activityMatchInfo.hisRequest.globalVal > 0
						? activityMatchInfo.hisCost.globalVal / (100 * activityMatchInfo.hisRequest.globalVal)
						: 0;
				info.grpm = grpm;
				info.gexp = activityMatchInfo.hisRequest.globalVal;
				maxG = Math.max(grpm, maxG);

				double arpm = activityMatchInfo.hisRequest.appVal > 0
						? activityMatchInfo.hisCost.appVal / (100 * activityMatchInfo.hisRequest.appVal)
						: 0;
				info.arpm = arpm;
				info.aexp = activityMatchInfo.hisRequest.appVal;
				// Only activities with more than 100 app (or slot) requests can raise maxA (or
				// maxH); maxG takes every activity.
				if (info.aexp > 100) {
					maxA = Math.max(arpm, maxA);
				}
				minA = Math.min(arpm, minA);

				double hrpm = activityMatchInfo.hisRequest.slotVal > 0
						? activityMatchInfo.hisCost.slotVal / (100 * activityMatchInfo.hisRequest.slotVal)
						: 0;
				info.hrpm = hrpm;
				info.hexp = activityMatchInfo.hisRequest.slotVal;
				if (info.hexp > 100) {
					maxH = Math.max(hrpm, maxH);
				}
				minH = Math.min(hrpm, minH);


				mMap.put(activityMatchInfo.activityId, info);
			}

			for(int i=0;i<actDataCopy.size();i++){
				requests.add(actDataCopy.get(i).hisRequest.slotVal);

				double hrpm = mMap.get(actDataCopy.get(i).activityId).hrpm;
				double arpm = mMap.get(actDataCopy.get(i).activityId).arpm;
				double grpm = mMap.get(actDataCopy.get(i).activityId).grpm;

				hrpms.add(hrpm);
				arpms.add(arpm);
				grpms.add(grpm);
				excellents.add(actDataCopy.get(i).isExcellent);
				subTypes.add(actDataCopy.get(i).subType);
				scores.add(actDataCopy.get(i).score);
				cvrBiass.add(actDataCopy.get(i).cvrBias);
				double reward = Constant.MIN_REWARD;
				// Same request-confidence weights as in match, applied to normalised rates.
				double sconfidence = Math.min(actDataCopy.get(i).hisRequest.slotVal/100,1);
				double aconfidence = Math.min(actDataCopy.get(i).hisRequest.appVal/100,1);
				// Each level is scaled and capped differently: slot at 0.8, app at 0.7, global at
				// 0.6 applied to grpm*0.5. E.g. s=1, hrpm=0.5, maxH=1 gives
				// normlize(0.4,1,0.8)=0.32.
				reward = sconfidence* normlize(hrpm*0.8,maxH,0.8) + (1-sconfidence)*aconfidence*normlize(arpm*0.7,maxA,0.7) + (1-sconfidence-(1-sconfidence)*aconfidence)*normlize(grpm*0.5,maxG,0.6);
				// Squaring widens the gap between strong and weak arms; e.g. 0.32 becomes about
				// 0.10.
				reward = reward*reward;
				reward = Math.max(reward,0);
				// Decayed running sums. From zero state with r=0.25: reward 0.25, count 1, alpha
				// 1.75, beta 2.75. Since r is at most 0.64, count grows faster than reward and
				// beta stays above 2.
				actModelCopy.get(i).reward = actModelCopy.get(i).reward * decay + reward;
				actModelCopy.get(i).count = actModelCopy.get(i).count * decay + 1;
				actModelCopy.get(i).alpha = 1.5 +actModelCopy.get(i).reward;
				actModelCopy.get(i).beta = 2. + (actModelCopy.get(i).count - actModelCopy.get(i).reward);

				rewards.add(actModelCopy.get(i).reward);
				counts.add(actModelCopy.get(i).count);
				alphas.add(actModelCopy.get(i).alpha);
				betas.add(actModelCopy.get(i).beta);
				activityIds.add(actModelCopy.get(i).activityId);
				activityTypes.add(actDataCopy.get(i).activityType);
				changeScores.add(actDataCopy.get(i).changeScore);


				candiList.add(actModelCopy.get(i));
			}

			// candiList follows the sorted order, so the returned index addresses the same
			// activity as the parallel lists.
			int numMachines = candiList.size();
			SelectInfoDetail selectInfoDetail = selectMachineWithChangeScore(alphas, betas, activityTypes, activityIds,
					changeScores, numMachines, hrpms, arpms, grpms, requests, excellents, subTypes, scores,cvrBiass);

			int selectedActivityIndex = selectInfoDetail.index;
			result = candiList.get(selectedActivityIndex);
			result.strategyType = selectInfoDetail.strategyType;
			double maxChangeScore = selectInfoDetail.maxChangeScore; 

			List<SimilarCostActivitiesInfo> sameCostActivitiesInfoList = new ArrayList<>();

			// 构造 SimilarCostActivitiesInfo 对象
			ArrayList<SelectPoolInfo> sameCostcondi = selectInfoDetail.condi;        
			if (sameCostcondi.size() > 0) {
				// condi is ordered by sampled reward, so entry 0 has the highest sample and each
				// diffReward is zero or negative.
				double selectedActivityReward = sameCostcondi.get(0).getReward();
				int sameCostActivityCnt = sameCostcondi.size();

				for (SelectPoolInfo selectInfo : sameCostcondi) {
					SimilarCostActivitiesInfo sameCostActivitiesInfo = new SimilarCostActivitiesInfo();
					// 获取相关属性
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

					// 计算 diffReward
					double diffReward = selectInfo.getReward() - selectedActivityReward;
					// maxChangeScore comes from the selection step.
					double diffChangeScore = selectInfo.getChangeScore() - maxChangeScore;

					// 赋值属性到 SimilarCostActivitiesInfo 对象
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

					// 将 SimilarCostActivitiesInfo 对象添加到列表中
					sameCostActivitiesInfoList.add(sameCostActivitiesInfo);
				}

			} 

			rankResult.activityModel = result;
			rankResult.similarCostActivitiesInfo = sameCostActivitiesInfoList;

			// mMap is local, so clearing it only releases memory before returning.
			mMap.clear();
			return rankResult;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			logger.error("error, size:{},candi:{},list:{},",size, JSON.toJSONString(candiList), JSON.toJSONString(result));
			return null;
		}
	}

	/**
	 * Merges form and non-form conversion into one score. Each part is the Wilson lower bound of
	 * effects over clicks, clamped to clicks over clicks when effects are not below clicks.
	 */
	public static ActivityCvrInfo calChangeScoreMergeAbsolute(ActivityInfoAd ad,double cvr) {
		double changeScoreBias = 0.05;
		double changeScoreMerge = 0;
		double changeScoreForms = 0;
		double changeScoreNotForms = 0;
		if (ad.sumClickForms>ad.sumEffectPVForms) {
			changeScoreForms = WilsonInterval.wilsonCalc(ad.sumEffectPVForms,ad.sumClickForms).lowerBound;
		}else {
			changeScoreForms = WilsonInterval.wilsonCalc(ad.sumClickForms,ad.sumClickForms).lowerBound;
		}
		if (ad.sumClickNotForms>ad.sumEffectPVNotForms) {
			changeScoreNotForms = WilsonInterval.wilsonCalc(ad.sumEffectPVNotForms,ad.sumClickNotForms).lowerBound;
		}else {
			changeScoreNotForms = WilsonInterval.wilsonCalc(ad.sumClickNotForms,ad.sumClickNotForms).lowerBound;
		}
		
		// The non-form weight scales with 0.05 over the passed rate, capped at 2.5. E.g. rate 0.04
		// gives 1.25 and a weight of 0.25; rate 0.01 gives 5, capped to 2.5, and a weight of 0.5;
		// rate 0 gives 1 and a weight of 0.2.
		double wcvr = cvr>0?changeScoreBias/cvr:1;
		changeScoreMerge = changeScoreForms+changeScoreNotForms*0.2*Math.min(2.5,wcvr);
		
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

	/**
	 * Scales val by limit/max and caps at limit. E.g. val 0.6, max 0.5, limit 0.7 gives 0.84,
	 * capped to 0.7.
	 */
	public static double normlize(double val,double max,double limit) {
		double norm = Math.min(val*limit/max, limit); 
		return norm;
	}

	/**
	 * Thompson-sampling choice with overrides. Each arm draws a reward from its Beta; arms are
	 * ranked by the draw and walked in order, and the first rule that fires picks the arm. All
	 * lists must be index-aligned and hold numMachines entries.
	 */
	private static SelectInfoDetail selectMachineWithChangeScore(List<Double> alphas, List<Double> betas,
			List<Long> activityTypes, List<Long> activityIds, List<Double> changeScores, int numMachines,
			List<Double> hrpms, List<Double> arpms, List<Double> grpms, List<Double> requests, List<Boolean> excellents,
			List<Integer> subTypes, List<Double> scores, List<Double> cvrBiass) {

		SelectInfoDetail selectInfoDetail = new SelectInfoDetail();

		ArrayList<SelectPoolInfo> sinfos = new ArrayList<>();

		for (int i = 0; i < numMachines; i++) {
			// 按 Beta(alpha, beta) 采样得到本次奖励
			double theta = BetaDistribution.BetaDist(alphas.get(i), betas.get(i));

			SelectPoolInfo sinfo = new SelectPoolInfo();
			sinfo.setReward(theta);
			sinfo.setActivityType(activityTypes.get(i));
			sinfo.setIndex(i);
			sinfo.setActivityId(activityIds.get(i));
			sinfo.setChangeScore(changeScores.get(i)); 
			sinfo.setHrpm(hrpms.get(i));
			sinfo.setArpm(arpms.get(i));
			sinfo.setGrpm(grpms.get(i));
			sinfo.setRequest(requests.get(i));
			sinfo.setExcellent(excellents.get(i));
			sinfo.setScores(scores.get(i));
			sinfo.setSubType(subTypes.get(i));
			sinfo.setCvrBias(cvrBiass.get(i));
			sinfos.add(sinfo);
		}

		if (sinfos.size() > 0) {
			List<SelectPoolInfo> chs = sinfos.stream()
					.sorted(Comparator.comparing(SelectPoolInfo::getChangeScore).reversed())
					.collect(Collectors.toList());
			// Largest changeScore over all arms, reported so callers can express each arm's gap to
			// it.
			double maxChangeScore = chs.get(0).getChangeScore();
			List<SelectPoolInfo> ranks = sinfos.stream()
					.sorted(Comparator.comparing(SelectPoolInfo::getReward).reversed()).collect(Collectors.toList());

			// Rules depend on the arm's slot request count. Below 100 and from 100 to 500 only
			// random draws can fire. Above 500 an arm wins outright if its changeScore is at least
			// 0.8 of its cvrBias. So a low-exposure arm ranked first is passed over unless its
			// random draw fires.
			for (int i=0;i<ranks.size();i++) {
				if (ranks.get(i).getRequest()<100) {
					// An excellent low-exposure arm is chosen with probability 0.02 per visit;
					// otherwise a weak-converting one can still be picked with probability 0.001.
					if (ranks.get(i).isExcellent() && Math.random()<0.02) {
						selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0,Math.min(ranks.size(),5)));
						selectInfoDetail.index = ranks.get(i).getIndex();
						selectInfoDetail.maxChangeScore = maxChangeScore;
						selectInfoDetail.strategyType = 1;//优质探索
						break;
					}else if(ranks.get(i).getChangeScore()<0.8*ranks.get(i).getCvrBias() && Math.random()<0.001){
						selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0,Math.min(ranks.size(),5)));
						selectInfoDetail.index = ranks.get(i).getIndex();
						selectInfoDetail.maxChangeScore = maxChangeScore;
						selectInfoDetail.strategyType = -1;//不探索
						break;
					}
				}else if(ranks.get(i).getRequest()>=100 && ranks.get(i).getRequest()<=500 ) {
					// Mid exposure: an excellent arm ranked 2nd to 5th gets a 1% chance, any
					// excellent arm in the top 20 a 0.1% chance, and a weak-converting arm a 0.02%
					// chance.
					if (ranks.get(i).isExcellent() && i>0 && i<5  && Math.random()<0.01 ) {
						selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0,Math.min(ranks.size(),5)));
						selectInfoDetail.index = ranks.get(i).getIndex();
						selectInfoDetail.maxChangeScore = maxChangeScore;
						selectInfoDetail.strategyType = 2;//优质挖掘
						break;
					} else if (ranks.get(i).isExcellent() && i<20 && Math.random()<0.001) {
						selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0,Math.min(ranks.size(),5)));
						selectInfoDetail.index = ranks.get(i).getIndex();
						selectInfoDetail.maxChangeScore = maxChangeScore;
						selectInfoDetail.strategyType = 3;//优质探索
						break;
					} else if(ranks.get(i).getChangeScore()<0.8*ranks.get(i).getCvrBias() && Math.random()<0.0002){
						selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0,Math.min(ranks.size(),5)));
						selectInfoDetail.index = ranks.get(i).getIndex();
						selectInfoDetail.maxChangeScore = maxChangeScore;
						selectInfoDetail.strategyType = -2;//不探索
						break;
					}
					
				}else {
					if (ranks.get(i).getChangeScore()>=0.8*ranks.get(i).getCvrBias()) {
						selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0,Math.min(ranks.size(),5)));
						selectInfoDetail.index = ranks.get(i).getIndex();
						selectInfoDetail.maxChangeScore = maxChangeScore;
						selectInfoDetail.strategyType = 4;//利用
						break;
					}
				}
			}
			// strategyType is still 0 only when no rule fired during the walk.
			if (selectInfoDetail!=null && selectInfoDetail.strategyType!=0 ) return selectInfoDetail;

			// Fallback takes the arm with the highest sampled reward.
			selectInfoDetail.index = ranks.get(0).getIndex();
			selectInfoDetail.maxChangeScore = maxChangeScore;
			selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0,Math.min(ranks.size(),5)));
			selectInfoDetail.strategyType = 5;//默认走
			return selectInfoDetail;

		} else {
			selectInfoDetail.index = 0;
			selectInfoDetail.maxChangeScore = changeScores.get(0);
			selectInfoDetail.condi = new ArrayList<>();
			selectInfoDetail.strategyType = 0;
			return selectInfoDetail;
		}
	}

	/**
	 * Copies identity, rates and the click, cost and request levels into fresh objects, then
	 * attaches excellent-activity norms.
	 */
	private static ActivityMatchInfo fillData(ActivityInfoData act, Set<Long> actIds,
			Map<Long, NormInfo> exHashMap) {
		ActivityMatchInfo actM = new ActivityMatchInfo();

		actM.activityId = act.activityId;
		actM.slotId = act.slotId;
		actM.appId = act.appId;

		actM.ucRate = act.ucRate;

		actM.hisClick = new ActivityVal();
		actM.hisClick.globalVal = act.click.globalVal;
		actM.hisClick.appVal = act.click.appVal;
		actM.hisClick.slotVal = act.click.slotVal;

		actM.hisCost = new ActivityVal();
		actM.hisCost.globalVal = act.cost.globalVal;
		actM.hisCost.appVal = act.cost.appVal;
		actM.hisCost.slotVal = act.cost.slotVal;

		actM.hisRequest = new ActivityVal();
		actM.hisRequest.globalVal = act.request.globalVal;
		actM.hisRequest.appVal = act.request.appVal;
		actM.hisRequest.slotVal = act.request.slotVal;

		actM.isSupport = act.isSupport;
		actM.subType = act.subType;

		// Excellent means the id appeared in the exActs list passed to match.
		actM.isExcellent = actIds.contains(act.activityId);

		// Activities without a norm entry get the norm fields of a freshly constructed NormInfo.
		actM.nPvClick = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnPvClick();
		actM.nPvCost = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnPvCost();
		actM.nCvrForm = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnFormCvr();
		actM.nCvrNotForm = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnNotFormCvr();
		actM.nCvr = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnCvr();
		actM.score = exHashMap.getOrDefault(act.activityId, new NormInfo()).getScore();

		return actM;
	}

}
