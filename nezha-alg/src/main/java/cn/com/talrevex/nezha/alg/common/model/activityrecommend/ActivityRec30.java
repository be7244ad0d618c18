/*
 * Ranks ad activities in two static stages. match turns raw ActivityInfoData rows into
 * ActivityMatchInfo and keeps about SEARANK_TOPN of them: a few low-traffic rows chosen at random,
 * the rows with the highest slot cost per request, then the rows with the best blended
 * Wilson-bound match score. Each scored row also carries a change score, computed by
 * calChangeScoreMergeAbsolute from that activity's ActivityInfoAd. select takes ActivityRankInfo
 * models paired one-to-one by activityId with ActivityMatchInfo rows. It updates each model's
 * decayed reward and count, draws a beta value per activity, and picks from those near the top
 * draw by change score. The model objects are changed in place, so reward state builds up across
 * calls.
 */
package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

import cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms.BetaDistribution;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityRec30 {
	
	private static final Logger logger = LoggerFactory.getLogger(ActivityRec30.class);


	static class Constant {
		/**
		 * Floor for each per-round reward in select, and the starting value of its
		 * cost-per-request maxima.
		 */
		static double MIN_REWARD = 0.1;
		/**
		 * The stored reward and count are multiplied by this before each new round is added. With
		 * a constant reward r, the sum tends toward r/(1-0.99) = 100r.
		 */
		static double DECAY = 0.99;
		/**
		 * Target size of the list match returns.
		 */
		static int SEARANK_TOPN = 30;
	}


	/**
	 * Per-activity cost per request and request count at three levels, filled in select: the g
	 * fields from global values, h from slot values and a from app values.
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
	 * One candidate in selectMachineWithChangeScore. reward holds its beta draw and index its
	 * position in select's candiList.
	 */
	static class SelectInfo {
		double reward;
		long activityType;
		int index;
		long activityId;
		double changeScore;
	}

	/**
	 * index is the chosen candiList position. condi holds the candidates whose draw is within gama
	 * of the best, sorted by changeScore with the highest first.
	 */
	static class SelectInfoDetail {
		int index;
		ArrayList<SelectInfo> condi;

	}

	/**
	 * Pairs an activity with the score that orders it in match's priority queues.
	 */
	static class MatchInfo {
		double score;
		ActivityMatchInfo act;
	}

	/**
	 * Puts higher scores first, so poll on a PriorityQueue built with it returns the highest
	 * score. It never returns 0; equal scores compare as 1 in both directions.
	 */
	public static Comparator<MatchInfo> iComparator = new Comparator<MatchInfo>() {
		@Override
		public int compare(MatchInfo c1, MatchInfo c2) {
			return c2.score - c1.score >= 0 ? 1 : -1;
		}
	};


	/**
	 * Sorts the given list in place by activityId, largest first, and returns that same list, not
	 * a copy. Equal ids compare as 1.
	 */
	private static List<ActivityInfoData> sortByIdAndSourceData(List<ActivityInfoData> acts) {

		List<ActivityInfoData> actCopy = acts;

		Collections.sort(actCopy, new Comparator<ActivityInfoData>() {

			@Override
			public int compare(ActivityInfoData act1, ActivityInfoData act2) {
				if (act1.activityId > act2.activityId) {
					return -1;
				}
				return 1;
			}

		});
		return actCopy;
	}

	/**
	 * Same in-place descending activityId sort as above, for rank models.
	 */
	private static List<ActivityRankInfo> sortByIdAndSourceModelBack(List<ActivityRankInfo> acts) {

		List<ActivityRankInfo> actCopy = acts;

		Collections.sort(actCopy, new Comparator<ActivityRankInfo>() {

			@Override
			public int compare(ActivityRankInfo act1, ActivityRankInfo act2) {
				if (act1.activityId > act2.activityId) {
					return -1;
				}
				return 1;
			}

		});
		return actCopy;
	}

	/**
	 * Same in-place descending activityId sort, for match rows.
	 */
	private static List<ActivityMatchInfo> sortByIdAndSourceDataBack(List<ActivityMatchInfo> acts) {

		List<ActivityMatchInfo> actCopy = acts;

		Collections.sort(actCopy, new Comparator<ActivityMatchInfo>() {

			@Override
			public int compare(ActivityMatchInfo act1, ActivityMatchInfo act2) {
				if (act1.activityId > act2.activityId) {
					return -1;
				}
				return 1;
			}

		});
		return actCopy;
	}

	public static List<ActivityMatchInfo> match(List<ActivityInfoData> actData, List<ActivityInfoAd> actAds) {
    	
		// topn is decremented on each add, so it tracks how many of the limit slots are still
		// free.
		int topn = Constant.SEARANK_TOPN;

		List<ActivityMatchInfo> result = new ArrayList<ActivityMatchInfo>();
		List<ActivityMatchInfo> actModelCopy = new ArrayList<ActivityMatchInfo>();
		// Both queues poll the highest score first. candis holds every row with at least 100
		// global requests; slotCandis holds only those with slot evidence.
		Queue<MatchInfo> candis = new PriorityQueue<MatchInfo>(Math.max(1, actData.size()), iComparator);
		Queue<MatchInfo> slotCandis = new PriorityQueue<MatchInfo>(Math.max(1, actData.size()), iComparator);

		// This also reorders the caller's actData. actModelCopy is filled in the same order, so
		// index i matches in both lists; a row that throws before it is added leaves a null.
		List<ActivityInfoData> actDataCopy = ActivityRec30.sortByIdAndSourceData(actData);
		// Ads are indexed by activityId; for a duplicate id the later ad wins.
		HashMap<Long,ActivityInfoAd> adHashMap = new HashMap<Long,ActivityInfoAd>();
		
		for(int i=0;i<actAds.size();i++){
			adHashMap.put(actAds.get(i).activityId, actAds.get(i));
		}

		long size_act = actDataCopy.size();
		HashSet<Long> idset = new HashSet<Long>();

		int limit = topn;
		for (int i = 0; i < size_act; i++) {
			try{

				ActivityMatchInfo actM = new ActivityMatchInfo();
				actM.activityId = actDataCopy.get(i).activityId;
				actM.slotId = actDataCopy.get(i).slotId;
				actM.appId = actDataCopy.get(i).appId;

				actM.hisClick = new ActivityVal();
				actM.hisClick.globalVal = actDataCopy.get(i).click.globalVal;
				actM.hisClick.appVal = actDataCopy.get(i).click.appVal;
				actM.hisClick.slotVal = actDataCopy.get(i).click.slotVal;

				actM.hisCost = new ActivityVal();
				actM.hisCost.globalVal = actDataCopy.get(i).cost.globalVal;
				actM.hisCost.appVal = actDataCopy.get(i).cost.appVal;
				actM.hisCost.slotVal = actDataCopy.get(i).cost.slotVal;

				actM.hisRequest = new ActivityVal();
				actM.hisRequest.globalVal = actDataCopy.get(i).request.globalVal;
				actM.hisRequest.appVal = actDataCopy.get(i).request.appVal;
				actM.hisRequest.slotVal = actDataCopy.get(i).request.slotVal;

				actM.activityType = actDataCopy.get(i).activityType;
				actM.subType = actDataCopy.get(i).subType;

				actModelCopy.add(actM);

				// Rows under 100 global requests get no score. They can enter only by chance here
				// or in the final fill.
				if (actM.hisRequest.globalVal < 100) {

					// 259200000 ms is 72 hours. A row created more recently is added with
					// probability 1 in 10000. Older rows are added with probability 1 in 100000,
					// and only when there are more rows than the limit.
					if (System.currentTimeMillis() - actDataCopy.get(i).createTime < 259200000) {
						if (Math.random() < 0.0001) {
							result.add(actM);
							topn--;
							idset.add(actM.activityId);
						}
					} else {
						if (actDataCopy.size() > limit) {
							if (Math.random() < 0.00001) {
								result.add(actM);
								topn--;
								idset.add(actM.activityId);
							}
						}
					}
				} else {

					// Each level uses the Wilson lower bound of clicks against three times the
					// request count.
					double slotScore = WilsonInterval.wilsonCalc((long) actM.hisClick.slotVal,
							(long) actM.hisRequest.slotVal * 3L).lowerBound;
					double globalScore = WilsonInterval.wilsonCalc((long) actM.hisClick.globalVal,
							(long) actM.hisRequest.globalVal * 3L).lowerBound;
					double appScore = WilsonInterval.wilsonCalc((long) actM.hisClick.appVal,
							(long) actM.hisRequest.appVal * 3L).lowerBound;

					double coef = 0.0;
					double matchscore = 0.0;

					// These weights reach 1 at 100 slot or app requests, and at 1000 global
					// requests.
					double sconfidence = Math.min(actM.hisRequest.slotVal / 100.0, 1.0);
					double aconfidence = Math.min(actM.hisRequest.appVal / 100.0, 1.0);
					double gconfidence = Math.min(actM.hisRequest.globalVal / 1000.0, 1.0);

					// Before the 0.9 and global scaling, the weights sum to 1: slot gets s, app
					// gets (1-s)·a and global gets (1-s)(1-a). Example: 50 slot and 200 app
					// requests give s=0.5 and a=1, so the score is 0.5·slot + 0.45·app and global
					// drops out.
					matchscore = sconfidence * slotScore 
							+ (1 - sconfidence) * aconfidence * appScore * 0.9
							+ (1 - sconfidence - (1 - sconfidence) * aconfidence) * globalScore
									* Math.max(0.5, gconfidence);
					
					
					double changeScore = 0.0;
					ActivityCvrInfo activityChangeValNew = new ActivityCvrInfo();

					// An activity with no ad gets a fresh ActivityInfoAd. The result is stored on
					// the row, and select later reads changeScore from it.
					activityChangeValNew = ActivityRec30.calChangeScoreMergeAbsolute(adHashMap.getOrDefault(actDataCopy.get(i).activityId,new ActivityInfoAd()));

					changeScore = activityChangeValNew.changeScoreMerge;
					
					actM.changeScore = changeScore;
					actM.activityChangeVal = activityChangeValNew;

					MatchInfo info = new MatchInfo();
					info.act = actM;
					info.score = matchscore;
					candis.add(info);

					// Only rows with over 99 slot requests or more than 5 slot clicks enter the
					// slot pass, which ranks them by slot cost per request.
					if (sconfidence > 0.99 || actM.hisClick.slotVal > 5) {
						MatchInfo info2 = new MatchInfo();
						info2.act = actM;
						info2.score = actM.hisRequest.slotVal > 0 ? actM.hisCost.slotVal / actM.hisRequest.slotVal : 0;
						slotCandis.add(info2);
					}
				}

			} 
			catch (Exception e) {
				logger.error(e.getMessage(), e);
				// If the exception came after the add, the size is already i+1 and the built row
				// is kept.
				if (actModelCopy.size() == i) {
					actModelCopy.add(null);
				}
			}
		}
		int size1 = slotCandis.size();

		// Takes up to 10 polls from the slot queue. A poll that hits a taken id still counts
		// toward the 10.
		for (int i = 0; i < 10 && i < size1; i++) {
			ActivityMatchInfo act = slotCandis.poll().act;
			if (!idset.contains(act.activityId)) {
				result.add(act);
				idset.add(act.activityId);
				topn--;
			}
		}

		int size = candis.size();
		int resultSize = result.size();

		// Fills from the match-score queue until result reaches limit. resultSize changes only on
		// an add, so a duplicate id just uses up a poll.
		for (int i = 0; resultSize < limit && i < size; i++) {
			ActivityMatchInfo act = candis.poll().act;
			if (!idset.contains(act.activityId)) {
				result.add(act);
				idset.add(act.activityId);
				resultSize = result.size();
				topn--;
			}
		}

		if (result.size() < limit) {
			// topn now holds the number of slots still free
			int count = 0;
			// This loop uses index i into actModelCopy, where a row that threw holds null and is
			// skipped. The count >= topn check comes after the add, so at least one item is added
			// even when topn is 0 or less.
			for (int i = 0; i < size_act; i++) {
				// The id can be read from actDataCopy because both lists share the same index
				// order.
				if (actModelCopy.get(i) != null && !idset.contains(actDataCopy.get(i).activityId)) {
					idset.add(actDataCopy.get(i).activityId);

					// These reassign the same values that were copied when the row was built.
					actModelCopy.get(i).hisClick.globalVal = actDataCopy.get(i).click.globalVal;
					actModelCopy.get(i).hisClick.appVal = actDataCopy.get(i).click.appVal;
					actModelCopy.get(i).hisClick.slotVal = actDataCopy.get(i).click.slotVal;

					actModelCopy.get(i).hisCost.globalVal = actDataCopy.get(i).cost.globalVal;
					actModelCopy.get(i).hisCost.appVal = actDataCopy.get(i).cost.appVal;
					actModelCopy.get(i).hisCost.slotVal = actDataCopy.get(i).cost.slotVal;

					actModelCopy.get(i).hisRequest.globalVal = actDataCopy.get(i).request.globalVal;
					actModelCopy.get(i).hisRequest.appVal = actDataCopy.get(i).request.appVal;
					actModelCopy.get(i).hisRequest.slotVal = actDataCopy.get(i).request.slotVal;

					actModelCopy.get(i).activityType = actDataCopy.get(i).activityType;
					actModelCopy.get(i).subType = actDataCopy.get(i).subType;
					result.add(actModelCopy.get(i));

					count++;
					if (count >= topn) {
						break;
					}
				}
			}
		}

		return result;

	}

	/**
	 * Returns null when either list is empty or an exception is caught. On a size mismatch it
	 * returns the caller's first model unsorted; otherwise both lists are sorted and must match id
	 * for id.
	 */
	public static RankResult select(List<ActivityRankInfo> actModel, List<ActivityMatchInfo> actData) {
		// Width of the band of draws that are treated as ties in selectMachineWithChangeScore.
		double gama = 0.1;

		RankResult selectActivityResult = new RankResult();

		if (actModel.size() == 0 || actData.size() == 0) {
			return null;
		}

		if (actModel.size() != actData.size()) {

			selectActivityResult.activityModel = actModel.get(0);
			selectActivityResult.similarCostActivitiesInfo = null;

			return selectActivityResult;
		}

		// Both sorts reorder the caller's lists in place, so models and rows pair by position
		// after the descending id sort.
		List<ActivityRankInfo> actModelCopy = ActivityRec30.sortByIdAndSourceModelBack(actModel);
		List<ActivityMatchInfo> actDataCopy = ActivityRec30.sortByIdAndSourceDataBack(actData);

		for (int i = 0; i < actModelCopy.size(); i++) {

			long activityIdMode = actModelCopy.get(i).activityId;
			long activityIdData = actDataCopy.get(i).activityId;

			if (activityIdMode != activityIdData) {

				// actModel was sorted above, so this is the model with the largest activityId.
				selectActivityResult.activityModel = actModel.get(0);
				selectActivityResult.similarCostActivitiesInfo = null;

				return selectActivityResult;

			}
		}


		ArrayList<Double> rewards = new ArrayList<Double>();
		ArrayList<Double> counts = new ArrayList<Double>();
		ArrayList<Double> alphas = new ArrayList<Double>();
		ArrayList<Double> betas = new ArrayList<Double>();
		ArrayList<Double> changeScores = new ArrayList<Double>();
		ArrayList<Long> activityIds = new ArrayList<Long>();
		ArrayList<Long> activityTypes = new ArrayList<Long>();
		
		List<ActivityRankInfo> candiList = new ArrayList<ActivityRankInfo>();

		double decay = Constant.DECAY; 
		int size = 0;
		HashMap<Long, RankInfo> mMap = new HashMap<Long, RankInfo>();
		// The maxima start at MIN_REWARD, so normlize never divides by zero. maxH is raised by
		// the largest slot revenue per request among activities with more than 50 slot requests.
		double maxG = Constant.MIN_REWARD;
		double maxH = Constant.MIN_REWARD;
		double maxA = Constant.MIN_REWARD;
		ActivityRankInfo result = null;
		
		
		try {
			
			for (int i = 0; i < actDataCopy.size(); i++) {
				// Duplicate activityIds share one RankInfo, and the last row's values win.
				RankInfo info = mMap.containsKey(actDataCopy.get(i).activityId)
						? mMap.get(actDataCopy.get(i).activityId) : new RankInfo();

				double grpm = actDataCopy.get(i).hisRequest.globalVal > 0
						? actDataCopy.get(i).hisCost.globalVal / actDataCopy.get(i).hisRequest.globalVal : 0;

				info.grpm = grpm;
				info.gexp = actDataCopy.get(i).hisRequest.globalVal;
				// maxG takes every activity, with no request threshold.
				maxG = Math.max(grpm, maxG);

				double arpm = actDataCopy.get(i).hisRequest.appVal > 0
						? actData.get(i).hisCost.appVal / actData.get(i).hisRequest.appVal : 0;

				info.arpm = arpm;
				info.aexp = actDataCopy.get(i).hisRequest.appVal;

				// maxA only grows with activities that have more than 50 app requests.
				if (info.aexp > 50) {
					maxA = Math.max(arpm, maxA);
				}

				double hrpm = actDataCopy.get(i).hisRequest.slotVal > 0
						? actData.get(i).hisCost.slotVal / actData.get(i).hisRequest.slotVal : 0;

				info.hrpm = hrpm;
				info.hexp = actDataCopy.get(i).hisRequest.slotVal;
				if (info.hexp > 50) {
					maxH = Math.max(hrpm, maxH);
				}

				mMap.put(actDataCopy.get(i).activityId, info);
			}
			
			for (int i = 0; i < actDataCopy.size(); i++) {


				
				double reward = Constant.MIN_REWARD;

				// Here the confidence saturates at 60 requests instead of match's 100.
				double sconfidence = Math.min(actDataCopy.get(i).hisRequest.slotVal / 60.0, 1.0);
				double aconfidence = Math.min(actDataCopy.get(i).hisRequest.appVal / 60.0, 1.0);


				// normlize caps each term. Slot becomes min(0.64·hrpm/maxH, 0.8), app
				// min(0.49·arpm/maxA, 0.7) and global min(0.3·grpm/maxG, 0.6).
				reward = sconfidence * normlize(mMap.get(actDataCopy.get(i).activityId).hrpm * 0.8, maxH, 0.8)
						+ (1 - sconfidence) * aconfidence * normlize(mMap.get(actDataCopy.get(i).activityId).arpm * 0.7, maxA, 0.7)
						+ (1 - sconfidence - (1 - sconfidence) * aconfidence) * normlize(mMap.get(actDataCopy.get(i).activityId).grpm * 0.5, maxG, 0.6);
				// With full slot confidence and hrpm equal to maxH, the reward is 0.64² = 0.4096.
				// The floor then lifts anything below 0.1 to 0.1.
				reward *= reward;
				reward = Math.max(reward, Constant.MIN_REWARD);
				
				// Writes to the caller's ActivityRankInfo, so reward and count carry over between
				// calls. Example: from reward 0 and count 0, a round reward of 0.4096 gives reward
				// 0.4096, count 1, alpha 1.9096 and beta 2.5904.
				actModelCopy.get(i).reward = actModelCopy.get(i).reward * decay + reward;
				actModelCopy.get(i).count = actModelCopy.get(i).count * decay + 1;
				actModelCopy.get(i).alpha = 1.5 + actModelCopy.get(i).reward;
				actModelCopy.get(i).beta = 2.0 + (actModelCopy.get(i).count - actModelCopy.get(i).reward);

				rewards.add(actModelCopy.get(i).reward);
				counts.add(actModelCopy.get(i).count);
				alphas.add(actModelCopy.get(i).alpha);
				betas.add(actModelCopy.get(i).beta);
				activityIds.add(actModelCopy.get(i).activityId);
				activityTypes.add(Long.valueOf(actDataCopy.get(i).activityType));
				changeScores.add(actDataCopy.get(i).changeScore);
				candiList.add(actModelCopy.get(i));
				

			}	
				
			int numMachines = candiList.size();
			SelectInfoDetail selectInfoDetail = 
					ActivityRec30.selectMachineWithChangeScore(alphas, betas, activityTypes, activityIds, changeScores, numMachines, gama);
			
			// This index is a position in candiList, which follows the sorted id order.
			int selectedActivityIndex = selectInfoDetail.index;
			result = candiList.get(selectedActivityIndex);
			ArrayList<SelectInfo> sameCostcondi = selectInfoDetail.condi;
			int sameCostActivityCnt = sameCostcondi.size();
			List<SimilarCostActivitiesInfo> sameCostActivitiesInfoList = new ArrayList<SimilarCostActivitiesInfo>();
			for (SelectInfo selectInfo : sameCostcondi) {

				SimilarCostActivitiesInfo sameCostActivitiesInfo = new SimilarCostActivitiesInfo();

				Long activityId = selectInfo.activityId;
				Long activityType = selectInfo.activityType;
				int ifSelected = 0;
				if (selectInfo.index == selectedActivityIndex) {
					ifSelected = 1;
				}
				int index = selectInfo.index;
				Double mabReward = selectInfo.reward;
				Double changeScore = selectInfo.changeScore;
				// diffChangeScore is set to the same value as changeScore.
				Double diffChangeScore = selectInfo.changeScore;


				sameCostActivitiesInfo.activityId = activityId;
				sameCostActivitiesInfo.sameActivityCnt = sameCostActivityCnt;
				sameCostActivitiesInfo.activityType = activityType;
				sameCostActivitiesInfo.ifSelected = ifSelected;
				sameCostActivitiesInfo.mabReward = mabReward;
				sameCostActivitiesInfo.changeScore = changeScore;
				sameCostActivitiesInfo.index = index;
				sameCostActivitiesInfo.diffChangeScore = diffChangeScore;
				sameCostActivitiesInfoList.add(sameCostActivitiesInfo);

			}

			selectActivityResult.activityModel = result;
			selectActivityResult.similarCostActivitiesInfo = sameCostActivitiesInfoList;

			mMap.clear();
			return selectActivityResult;
		} 
		catch (Exception e) {
			logger.error(e.getMessage(), e);
			logger.error("error, size:{},candi:{},list:{},", size, JSON.toJSONString(candiList), JSON.toJSONString(result));
		}
		return null;
	}

	/**
	 * Scales val so that val equal to max maps to limit, and caps the result at limit; there is no
	 * lower cap. Example: val 0.2, max 0.5, limit 0.8 gives 0.32.
	 */
	public static double normlize(double val, double max, double limit) {


		double norm = Math.min(val * limit / max, limit);

		return norm;
	}

	/**
	 * Builds a change score by testing four cases in order: form PV, then form clicks under 100,
	 * then 100 or more form clicks, then the non-form rate. It returns the raw totals together
	 * with both rates and the merged score.
	 */
	public static ActivityCvrInfo calChangeScoreMergeAbsolute(ActivityInfoAd ad)
	{
		double changeScoreForms = 0.0;
		double changeScoreNotForms = 0.0;
		double w1 = 0.0;
		double w2 = 0.0;
		double changeScoreMerge=0.0;
		
		// Each rate is PV per click, or 0 when there are no clicks.
		changeScoreForms = ad.sumClickForms>0?(ad.sumEffectPVForms/ad.sumClickForms):0.0;
		changeScoreNotForms = ad.sumClickNotForms>0?(ad.sumEffectPVNotForms/ad.sumClickNotForms):0.0;
		
		w1 = Math.min(ad.sumEffectPVForms/3.0, 1);
		w2 = Math.min(ad.sumEffectPVNotForms/30.0, 1);
		
		double rand = Math.random();
		
		// Any form PV at all means the form rate is used directly.
		if(ad.sumEffectPVForms >= 1){
			changeScoreMerge = changeScoreForms;
		}
		else if ((0 < ad.sumClickForms) && (ad.sumClickForms < 100)) {

			// Example: 40 form clicks give w11 = 2 and w22 = 3, so the score is 0.01·3·0.06 =
			// 0.0018. It falls linearly toward 0.0006 as clicks approach 100.
			double w11 = (ad.sumClickForms/100.0)/0.2;
			double w22 = 5 - w11;

			changeScoreMerge = 0.01 * w22 * 0.06;

		}
		else if(ad.sumClickForms >= 100){
			// Continues the decline past 100 clicks: 100 clicks give 0.0006 and 200 give 0.0003.
			changeScoreMerge = 0.06/ad.sumClickForms;
		} 
		else if (changeScoreNotForms > 0) {

			// The non-form rate is used only when there are no form clicks, and it is scaled down
			// by a millionth.
			changeScoreMerge = changeScoreNotForms * 0.000001;

		} else if (rand <= 0.000001) {

			// With no usable data, one call in a million gets a random score in [0,1); the rest
			// stay 0.
			changeScoreMerge = Math.random();
		}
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

	private static SelectInfoDetail selectMachineWithChangeScore(List<Double> alphas, List<Double> betas,
		 List<Long> activityTypes,List<Long> activityIds,List<Double> changeScores,int numMachines, double gama) {

		int selectMachine = 0;

		ArrayList<SelectInfo> sinfos = new ArrayList<SelectInfo>();

		double theta = 0.0;
		for (int i = 0; i < numMachines; i++) {

			// Each candidate gets one draw from BetaDist with its own alpha and beta.
			theta = BetaDistribution.BetaDist(alphas.get(i), betas.get(i));

			SelectInfo sinfo = new SelectInfo();
			sinfo.reward = theta;
			sinfo.activityType = activityTypes.get(i);
			sinfo.index = i;
			sinfo.activityId = activityIds.get(i);
			sinfo.changeScore = changeScores.get(i);
			sinfos.add(sinfo);

		}
		// Orders the candidates by draw, highest first.
		Collections.sort(sinfos, new Comparator<SelectInfo>() {
			@Override
			public int compare(SelectInfo sinfo1, SelectInfo sinfo2) {

				if (sinfo1.reward > sinfo2.reward) {

					return -1;
				}
				return 1;
			}
		});

		ArrayList<SelectInfo> condi = new ArrayList<SelectInfo>();
		for (int i = 0; i < sinfos.size(); i++) {

			// sinfos.get(0) holds the top draw, so condi always contains it. Example: a top draw
			// of 0.72 with gama 0.1 keeps every draw of at least 0.62.
			if (sinfos.get(0).reward - sinfos.get(i).reward <= gama) {

				condi.add(sinfos.get(i));
			}

		}

		Collections.sort(condi, new Comparator<SelectInfo>() {
			@Override
			public int compare(SelectInfo sinfo1, SelectInfo sinfo2) {

				if (sinfo1.changeScore > sinfo2.changeScore) {

					return -1;
				}
				return 1;
			}
		});

		// The default is the highest changeScore in the band. The loop prefers the first candidate
		// whose activityType is not 21, so the default is kept only when every candidate has type
		// 21.
		selectMachine = condi.get(0).index;

		for (int i = 0; i < condi.size(); i++) {

			if (condi.get(i).activityType != 21) {				
				selectMachine = condi.get(i).index;
				break;
			}

		}

		SelectInfoDetail selectInfoDetail = new SelectInfoDetail();
		selectInfoDetail.condi = condi;
		selectInfoDetail.index = selectMachine;


		return selectInfoDetail;
	}
	
	
    //调用内部类加载时机
	public static class SingletonHolder{
		private static final ActivityRec30 instance=new ActivityRec30();
	}
	
	/**
	 * This getter is private, so only this class can reach the instance. All other members are
	 * static and use no instance state.
	 */
	private static ActivityRec30 getInstance(){
		return SingletonHolder.instance;
	}

}
