/*
 * Ranks advertising activities and then picks one, in two stages. match copies each input row,
 * classes it by slot requests and age, scores it by blending Wilson lower bounds at slot, app and
 * global level, and fills a candidate list toward 40 from class quotas, random injections and the
 * best scores. select draws a class at random with the given probabilities and hands that class to
 * selectDetail. selectDetail updates each model's decayed reward, count and Beta parameters in
 * place, and selectMachineWithChangeScore then chooses among the near-best samples by creative
 * conversion score. The sort helpers reorder the caller's lists in place by descending id, and
 * select relies on that order to pair each model with its data row.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectexplore;

import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivityChangeVal;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivityData;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivityInfoAdWithType;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivityInfoData;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivityInfoModel;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivityModel;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivitySelector;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.AdvertWithType;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.BetaDistribution;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.SameCostActivitiesInfo;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.SelectActivityResult;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.Val;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.WilsonInterval;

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

public class ActivitySelectExplore
{

	private static final Logger logger = LoggerFactory.getLogger(ActivitySelector.class);

	
	/**
	 * Tuning values read below: MIN_REWARD floors each round's reward and seeds the normalisation
	 * maxima, DECAY shrinks past reward and count each round, and SEARANK_TOPN is the target size
	 * of the match result.
	 */
	static class Constant {
		static double MIN_REWARD = 0.1;
		static long DISCOUNT = 2;
		static int MAX_HIS_VAL = 10000;
		static double DECAY = 0.99;//置信度衰减多少
		static int SEARANK_TOPN = 40; //match返回候选集数量上限
	}
	
	
	/**
	 * Per-activity cost-per-request ratios (rpm fields) and request counts (exp fields) at global
	 * (g), slot (h) and app (a) level; selectDetail fills them in its first pass and reads them in
	 * its second.
	 */
	static class RankInfo
	{//排序需要的信息
	    double grpm;
	    double gexp;
	    double gchange;
	    double hrpm;
	    double hexp;
	    double hchange;
	    double arpm;
	    double aexp;
	    double achange;
	    double changeScore;
	}
	
	/**
	 * One sampled candidate: reward holds the Beta sample and index its position in selectDetail's
	 * candidate list, so the pick can be mapped back after the samples are reordered.
	 */
	static class SelectInfo
	{//选择需要的信息
	    double reward;
	    long activityType;
	    int index;//当前第n个
	    long activityId;
	    double changeScore;
	}
	
	/**
	 * Result of selectMachineWithChangeScore: the chosen candidate index, plus every candidate
	 * whose sample fell within gama of the best.
	 */
	static class SelectInfoDetail
	{
		int index;//当前第n个
	    ArrayList<SelectInfo> condi;//mab选择的条件结果
	}
	
	/**
	 * Pairs an activity with the score that orders it in one of match's priority queues; the same
	 * activity can sit in several queues with different scores.
	 */
	static class MatchInfo
	{//match前排序需要的信息
		double score;
		ActivityInfoModel act;//订单排序需要的信息
	}
	
	/**
	 * Builds the candidate list for select. Each row becomes a fresh ActivityInfoModel and is
	 * either injected at random (under 100 global requests) or scored and queued. Quotas are then
	 * drawn in a fixed order: up to 15 established rows by slot cost per request, top-ups toward 5
	 * newly created and 20 new rows, the best remaining scores, and finally unscored rows by
	 * descending id. actInfoData is sorted in place; actModel only supplies the old-activity flags
	 * used for demotion.
	 */
	public static List<ActivityInfoModel> match(List<ActivityModel> actModel,
			List<ActivityInfoData> actInfoData, List<ActivityInfoAdWithType> actAd, double ProNewCreateACtivityMatch,long exposureThreshold)
	{

		//全量list放入map
		HashMap<Long, Integer> idIndexActModel = new HashMap<Long,Integer>();
		// Maps activity id to its position in actModel; with a repeated id the later position
		// wins.
		for (int i = 0; i < actModel.size(); i++)
		{
			idIndexActModel.put(actModel.get(i).getActivityId(), i);
		}
		
		// topn counts the open places: it starts at 40 and drops by one for each activity added
		// before the final fallback, so at that point it equals 40 minus the result size.
		int topn = Constant.SEARANK_TOPN;

		List<ActivityInfoModel> result = new ArrayList<ActivityInfoModel>();
        //用于保存候选集的排序，例如新老，新老比例
		List<ActivityInfoModel> actModelCopy = new ArrayList<ActivityInfoModel>();
		List<ActivityInfoModel> newCreateActivityCandisList = new ArrayList<ActivityInfoModel>();
		List<ActivityInfoModel> newActivityCandisList = new ArrayList<ActivityInfoModel>();
		List<ActivityInfoModel> oldActivityCandisList = new ArrayList<ActivityInfoModel>();

		// Every queue uses iComparator, so poll returns the highest score first. actInfoData must
		// be non-empty, because PriorityQueue rejects an initial capacity of zero.
		Queue<MatchInfo> candis = new PriorityQueue<MatchInfo>(
				actInfoData.size(), iComparator);
		Queue<MatchInfo> slotCandis = new PriorityQueue<MatchInfo>(
				actInfoData.size(), iComparator);
		Queue<MatchInfo> appCandis = new PriorityQueue<MatchInfo>(
				actInfoData.size(), iComparator);
		Queue<MatchInfo> slotCandis2 = new PriorityQueue<MatchInfo>(
				actInfoData.size(), iComparator);
		Queue<MatchInfo> newCreateActivityCandis = new PriorityQueue<MatchInfo>(
				actInfoData.size(), iComparator);
		Queue<MatchInfo> newActivityCandis = new PriorityQueue<MatchInfo>(
				actInfoData.size(), iComparator);
		Queue<MatchInfo> oldActivityCandis = new PriorityQueue<MatchInfo>(
				actInfoData.size(), iComparator);
		// Sorts the caller's actInfoData in place by descending activity id; every index i below
		// refers to this order.
		List<ActivityInfoData> actInfoDataCopy = sortByIdAndSourceData(actInfoData);
		// Ad lists per activity id, used for the creative conversion score; a later entry with the
		// same id replaces an earlier one.
		HashMap<Long, ActivityInfoAdWithType> adHashMap = new HashMap<>();
		for (int i = 0; i < actAd.size(); i++) {
			adHashMap.put(actAd.get(i).getActivityId(), actAd.get(i));
		}
		
		long sizeActInfoData = actInfoDataCopy.size();
		// idset guards every later stage: each stage skips an id that has already been placed.
		HashSet<Long> idset = new HashSet();//统计当前候选集的id，防止重复
		HashSet<Long> idSetNewCreateActivity = new HashSet();//全新活动
		HashSet<Long> idSetNewActivity = new HashSet();//新活动
		HashSet<Long> idSetOldActivity = new HashSet();//老活动
		// limit keeps the fixed target of 40 while topn is decremented.
		int limit = topn;
		// j and k count the random injections of newly created and of new activities, which are
		// capped at 5 and 20.
		int j = 0;
		int k = 0;
		for (int i = 0; i < sizeActInfoData; i++)
		{
			// A failure on one row is logged and only that row is skipped, so the remaining rows
			// are still ranked.
			try
			{
				//0.copy数据，防止变化，例如排序
				ActivityInfoModel actM = new ActivityInfoModel();
				Long activityId = actInfoDataCopy.get(i).getActivityId();
				actM.setActivityId(actInfoDataCopy.get(i).getActivityId());
				actM.setSlotId(actInfoDataCopy.get(i).getSlotId());
				actM.setAppId(actInfoDataCopy.get(i).getAppId());
				actM.setHisClick(new Val());
				actM.getHisClick().setGlobalVal(actInfoDataCopy.get(i).getClick().getGlobalVal());
				actM.getHisClick().setAppVal(actInfoDataCopy.get(i).getClick().getAppVal());
				actM.getHisClick().setSlotVal(actInfoDataCopy.get(i).getClick().getSlotVal());
				actM.setHisCost(new Val());
				actM.getHisCost().setGlobalVal(actInfoDataCopy.get(i).getCost().getGlobalVal());
				actM.getHisCost().setAppVal(actInfoDataCopy.get(i).getCost().getAppVal());
				actM.getHisCost().setSlotVal(actInfoDataCopy.get(i).getCost().getSlotVal());
				actM.setHisRequest(new Val());
				actM.getHisRequest().setGlobalVal(actInfoDataCopy.get(i).getRequest().getGlobalVal());
				actM.getHisRequest().setAppVal(actInfoDataCopy.get(i).getRequest().getAppVal());
				actM.getHisRequest().setSlotVal(actInfoDataCopy.get(i).getRequest().getSlotVal());
				// The class depends on slot requests, but the branch below tests global requests.
				// A row with 100 or more global requests but fewer slot requests is therefore
				// scored and ends up in the class 0 or class 1 queue.
				int activityTypeNew = defineActivityType(actM.getHisRequest().slotVal, actInfoDataCopy.get(i).getCreateTime());
				actM.setActivityTypeNew(activityTypeNew);
				// actModelCopy keeps one copy per processed row for the final fallback.
				actModelCopy.add(actM);
				//1.新上活动不经过matabot排序直接注入候选集
				if(actM.getHisRequest().globalVal < 100){//新上活动
					// Rows with fewer than 100 global requests get no score and never enter a
					// queue; they reach result only through these random injections or the final
					// fallback. Three days is 259,200,000 ms, which fits in an int.
					if(System.currentTimeMillis() - actInfoDataCopy.get(i).getCreateTime() < 1000*3600*24*3){//新创建的活动
						// Each newly created row is injected with probability
						// ProNewCreateACtivityMatch until 5 have been taken, in descending id
						// order.
						if(j<5&&Math.random() < ProNewCreateACtivityMatch){
							j++;
							result.add(actM);
							topn = topn - 1;
							idset.add(actM.getActivityId());
							idSetNewCreateActivity.add(actM.getActivityId());
							newCreateActivityCandisList.add(actM);
						}

					}else{//已经上过的活动
						// Older low-traffic rows are injected only when the input has more than 40
						// rows, each with probability 0.00001, up to 20 of them.
						if(actInfoDataCopy.size()>limit&&k<20&&Math.random()<0.00001){
							k++;
							result.add(actM);
							topn = topn - 1;
							idset.add(actM.getActivityId());
							idSetNewActivity.add(actM.getActivityId());
							newActivityCandisList.add(actM);
						}
					}
				}else{//老活动，大于预设的曝光阈值
					//6.repressFactor   计算降权系数
					double repressFactor = 1.;
					// Activities missing from actModel keep factor 1. Otherwise
					// getRepressgetFactor halves the score of an activity still flagged old that
					// has fewer than 100 slot requests and turned old within the last 30 days.
					if(idIndexActModel.containsKey(activityId)){
						int actModelIndex = idIndexActModel.get(activityId);
						ActivityModel actModelTmp = actModel.get(actModelIndex);
						int ifOldActivity = actModelTmp.getIfOldActivity();
						long turnOldAcrtivityTime = actModelTmp.getTurnOldAcrtivityTime();
						repressFactor = getRepressgetFactor(actM.getHisRequest().slotVal, ifOldActivity, turnOldAcrtivityTime);
					}
					
					//2.计算wilson score
					double slotScore = WilsonInterval.wilsonCalc((long) actM.getHisClick().slotVal,
							(long) actM.getHisRequest().slotVal * 3L).lowerBound;
					// Each level uses the lower bound of the Wilson interval for clicks over three
					// times the requests; the casts truncate fractional counts to long.
					double globalScore = WilsonInterval.wilsonCalc((long) actM.getHisClick().globalVal,
							(long) actM.getHisRequest().globalVal * 3L).lowerBound;
					double appScore = WilsonInterval.wilsonCalc((long) actM.getHisClick().appVal,
							(long) actM.getHisRequest().appVal * 3L).lowerBound;
					//3.计算三级置信度,计算置信度
					double coef = 0;

					// The blend gives the slot score weight s and the app score weight
					// (1-s)*a*0.9, and gives (1-s)*(1-a) to global, scaled by at least 0.5.
					// Example: 50 slot, 200 app and 400 global requests give s=0.5, a=1 and g=0.4,
					// so matchscore = 0.5*slot + 0.45*app + 0*global.
					double matchscore = 0;
					//4.confidence
					double sconfidence =  Math.min(actM.getHisRequest().slotVal / 100, 1d);
					// Confidence grows linearly with requests and reaches 1 at 100 slot or app
					// requests, or at 1000 global requests.
					double aconfidence =  Math.min(actM.getHisRequest().appVal / 100, 1d);
					double gconfidence =  Math.min(actM.getHisRequest().globalVal / 1000, 1d);
					//5.加权融合三种粒度的wilson，获取最终分数
					matchscore = sconfidence * slotScore
					        + (1 - sconfidence) * aconfidence * appScore * 0.9
					        + (1 - sconfidence - (1 - sconfidence) * aconfidence) * globalScore
					                * Math.max(0.5, gconfidence);
					//7.乘以降权系数
					matchscore *= repressFactor;
					
					//8.计算素材因子
					double changeScore = 0d;
					// Without ad data the change score stays 0 and an empty ActivityChangeVal is
					// stored, so every scored row carries one.
					ActivityChangeVal activityChangeValNew = new ActivityChangeVal();
					if(adHashMap.containsKey(actInfoDataCopy.get(i).getActivityId())){
						activityChangeValNew =  calChangeScoreMergeAbsolute(adHashMap.get(actInfoDataCopy.get(i).getActivityId()).getAdvertsWithType());
						changeScore = activityChangeValNew.getChangeScoreMerge();
					}
					actM.setChangeScore(changeScore);
					actM.setActivityChangeVal(activityChangeValNew);
					
	                MatchInfo info = new MatchInfo();
	                info.act = actM;
	                info.score = matchscore;

					// candis holds every scored row of any class and feeds the general fill stage.
					candis.add(info);
					//根据3种活动类型将数据放入对应的候选集
					if(activityTypeNew == 0){
						newCreateActivityCandis.add(info);

					}else if(activityTypeNew == 1){
						newActivityCandis.add(info);
					}else{
						// Every class 2 row passes this test, because class 2 needs at least 100
						// slot requests, which makes sconfidence 1. The slot queue ranks rows by
						// slot cost per request rather than by matchscore; e.g. cost 12 over 300
						// requests scores 0.04.
						if (sconfidence > 0.99 || actM.getHisClick().slotVal > 5)
						{
							//根据活动比例首先筛选出一部分老活动，按单次请求消耗排序
							MatchInfo info2 = new MatchInfo();
							info2.act = actM;
							info2.score = actM.getHisRequest().slotVal > 0
									? actM.getHisCost().slotVal
											/ actM.getHisRequest().slotVal
									: 0;
							slotCandis.add(info2);
							
							oldActivityCandis.add(info2);
						}

						if (aconfidence > 0.99 || actM.getHisClick().appVal > 5)
						{
							MatchInfo info3 = new MatchInfo();
							info3.act = actM;
							info3.score = actM.getHisRequest().appVal > 0
									? actM.getHisCost().appVal
											/ actM.getHisRequest().appVal
									: 0;
							appCandis.add(info3);
						}
					
					}
					
				}


			}
			catch (Exception e)
			{
				logger.error(e.getMessage(), e);
			}
		}


		//补充老活动信息
		int size1 = slotCandis.size();
		// Takes up to 15 class 2 rows with the highest slot cost per request; an already placed id
		// still uses up one of the 15 turns.
		for (int i = 0; i < 15 && i < size1; i++){
			ActivityInfoModel act = slotCandis.poll().act;
			if (idset.contains(act.getActivityId()))
			{
				continue;
			}
			result.add(act);
			oldActivityCandisList.add(act);
			idset.add(act.getActivityId());
			topn = topn - 1;
		
		}

		//补充全新活动
		int sizeIdNC1 = idSetNewCreateActivity.size();
		int sizeNC1 = newCreateActivityCandis.size();
		// Tops class 0 up to 5 in total. With 2 injected earlier, at most 3 more are polled by
		// matchscore, and duplicates again use up turns.
		if(sizeIdNC1 < 5 && sizeNC1> 0){
			// 5减去刚才从探索集里面出的数量是补足的数量
			for(int i = 0 ; i < 5 - sizeIdNC1 && i < sizeNC1 ; i ++){
				ActivityInfoModel act = newCreateActivityCandis.poll().act;
				if (idset.contains(act.getActivityId()))
				{
					continue;
				}
				result.add(act);
				newCreateActivityCandisList.add(act);
				idset.add(act.getActivityId());
				topn = topn - 1;
			}

		}
		
		//再补充新活动探索集合
		int sizeIdN1 = idSetNewActivity.size();
		int sizeN1 = newActivityCandis.size();
		// Same top-up for class 1, toward 20, counting the random injections already made.
		if(sizeIdN1 < 20 && sizeN1> 0){
			// 20减去刚才探索集里面出的数量是补足的数量
			for(int i = 0 ; i < 20 - sizeIdN1 && i < sizeN1 ; i ++){
				ActivityInfoModel act = newActivityCandis.poll().act;
				if (idset.contains(act.getActivityId()))
				{
					continue;
				}
				result.add(act);
				newActivityCandisList.add(act);
				idset.add(act.getActivityId());
				topn = topn - 1;
			}

		}
		
		//补充其他
		int size = candis.size();
		int resultSize = result.size();
		// Fills the remaining places up to 40 from every scored row by matchscore, whatever its
		// class. Skipped duplicates do not end the loop; it stops when the queue runs out.
		for (int i = 0; resultSize < limit&&i < size; i++)
		{
			ActivityInfoModel act = candis.poll().act;
			if (idset.contains(act.getActivityId()))
			{
				continue;
			}

			result.add(act);
			idset.add(act.getActivityId());
			resultSize = result.size();
			topn = topn - 1;
			int activityTypeNew = act.getActivityTypeNew();
			if(activityTypeNew == 0){
				newCreateActivityCandisList.add(act);

			}else if(activityTypeNew == 1){
				newActivityCandisList.add(act);
			}else{
				oldActivityCandisList.add(act);
			}

		}

	
 
		// If the queues could not fill 40 places, unplaced rows are appended unscored in
		// descending id order. Their counters are copied from the input again first, so each
		// appended model shows the current input values.
		if (result.size() < limit)
		{
			int count = 0;
			for (int i = 0; i < sizeActInfoData; i++)
			{
				if(idset.contains(actInfoDataCopy.get(i).getActivityId())){
					continue;
				}
				idset.add(actInfoDataCopy.get(i).getActivityId());
				actModelCopy.get(i).getHisClick().globalVal = actInfoDataCopy.get(i).getClick().globalVal;
				actModelCopy.get(i).getHisClick().appVal = actInfoDataCopy.get(i).getClick().appVal;
				actModelCopy.get(i).getHisClick().slotVal = actInfoDataCopy.get(i).getClick().slotVal;
				actModelCopy.get(i).getHisCost().globalVal = actInfoDataCopy.get(i).getCost().globalVal;
				actModelCopy.get(i).getHisCost().appVal = actInfoDataCopy.get(i).getCost().appVal;
				actModelCopy.get(i).getHisCost().slotVal = actInfoDataCopy.get(i).getCost().slotVal;
				actModelCopy.get(i).getHisRequest().globalVal = actInfoDataCopy.get(i).getRequest().globalVal;
				actModelCopy.get(i).getHisRequest().appVal = actInfoDataCopy.get(i).getRequest().appVal;
				actModelCopy.get(i).getHisRequest().slotVal = actInfoDataCopy.get(i).getRequest().slotVal;

				result.add(actModelCopy.get(i));

				count++;
				int activityTypeNew = defineActivityType(actModelCopy.get(i).getHisRequest().slotVal, actInfoDataCopy.get(i).getCreateTime());
				if(activityTypeNew == 0){
					newCreateActivityCandisList.add(actModelCopy.get(i));

				}else if(activityTypeNew == 1){
					newActivityCandisList.add(actModelCopy.get(i));
				}else{
					oldActivityCandisList.add(actModelCopy.get(i));
				}

				// count starts at zero, so this stops once the remaining topn quota has been
				// appended.
				if (count >= topn)
				{
					break;
				}
			}
		}

		return result;
	}
	

	/**
	 * Chooses one activity from match's candidates. Empty input returns null. A size mismatch
	 * returns the first model as given, with no same-cost list; an id mismatch does the same, but
	 * after sorting, so that model has the highest id. Otherwise rows are split by
	 * activityTypeNew, one class is drawn, and selectDetail picks within it.
	 */
	public static SelectActivityResult select(List<ActivityModel> actModel,List<ActivityData> actData,double gama,double ProNewCreateACtivitySelect,double ProNewACtivitySelect,double ProOldACtivitySelect) {
		SelectActivityResult result = new SelectActivityResult();
		if (actModel.size() == 0 || actData.size() == 0) {
			return null;
		}
		if(actModel.size()!=actData.size()){
			result.setActivityModel(actModel.get(0));
			result.setSameCostActivitiesInfoList(null);
			return result;
		}
	    //step0：候选集按id排序，id对齐
		List<ActivityModel> actModelCopy = sortByIdAndSourceModelBack(actModel);
		List<ActivityData> actDataCopy = sortByIdAndSourceDataBack(actData);
	    
		// After sorting, position i must hold the same id in both lists; the data row's change
		// score is copied onto the model for the selection step.
		for(int i =0;i<actModelCopy.size();i++){
			long activityIdMode = actModelCopy.get(i).getActivityId();
			long activityIdData = actDataCopy.get(i).getActivityId();
			if(activityIdMode!=activityIdData){
				result.setActivityModel(actModel.get(0));
				result.setSameCostActivitiesInfoList(null);
				return result;
			}
			actModelCopy.get(i).setChangeScore(actDataCopy.get(i).getChangeScore());
		}
		
		
		 //step1：把全新、新、老活动放在不同list
		List<ActivityModel> newCreateActivityModel = new ArrayList<ActivityModel>();
		List<ActivityModel> newActivityModel = new ArrayList<ActivityModel>();
		List<ActivityModel> oldActivityModel = new ArrayList<ActivityModel>();
		List<ActivityData> newCreateActivityData = new ArrayList<ActivityData>();
		List<ActivityData> newActivityData = new ArrayList<ActivityData>();
		List<ActivityData> oldActivityData = new ArrayList<ActivityData>();
		// j counts rows whose class is not 0, 1 or 2. Such rows are dropped, and if every row is
		// one of them the method returns null.
		int j=0;
		for (int i = 0; i < actDataCopy.size(); i++) {
			ActivityModel activityModel = actModelCopy.get(i);
			ActivityData activityData = actDataCopy.get(i);
			if(activityData.getActivityTypeNew() == 0){
				newCreateActivityData.add(activityData);
				newCreateActivityModel.add(activityModel);
			}else if(activityData.getActivityTypeNew() == 1){
				newActivityData.add(activityData);
				newActivityModel.add(activityModel);
			}else if(activityData.getActivityTypeNew() == 2){
				oldActivityData.add(activityData);
				oldActivityModel.add(activityModel);
			}else{
				j=j+1;
			}
		}
		if (j == actDataCopy.size()){
			System.out.println("input error activityTypeNew !");
			return null;
		}
		//一个hashmap  key0是全新 key1 是新  key2 是老
		HashMap<Integer,List<ActivityModel>> mapActivityMode = new HashMap<Integer,List<ActivityModel>>();
		HashMap<Integer,List<ActivityData>> mapActivityData = new HashMap<Integer,List<ActivityData>>();
		// Only non-empty classes get a key, so the fallback draw below always finds a list.
		if(newCreateActivityData.size() > 0){
			mapActivityData.put(0,newCreateActivityData);
			mapActivityMode.put(0,newCreateActivityModel);
		}
		if(newActivityData.size() > 0){
			mapActivityData.put(1,newActivityData);
			mapActivityMode.put(1,newActivityModel);
		}
		if(oldActivityData.size() > 0){
			mapActivityData.put(2,oldActivityData);
			mapActivityMode.put(2,oldActivityModel);
		}
		int mapKey = 2;
		// One uniform draw picks the class: a value below ProNewCreateACtivitySelect gives 0, one
		// below the sum of the first two probabilities gives 1, and class 2 takes the rest. E.g.
		// probabilities 0.1 and 0.2 with a draw of 0.25 give class 1.
		double rand = Math.random();
		if(rand<ProNewCreateACtivitySelect){
			mapKey = 0;
		}else if(rand< ProNewCreateACtivitySelect+ProNewACtivitySelect&&rand>=ProNewCreateACtivitySelect){
			mapKey = 1;
		}
		List<Integer> keyList = new ArrayList<Integer>(mapActivityData.keySet());//获得HashMap所有key
		// If the drawn class has no rows, a class is chosen uniformly among those present,
		// ignoring the configured probabilities.
		if(!mapActivityData.containsKey(mapKey)){
			int index =(int)(Math.random()*keyList.size());//随机获取key所在的索引值
			mapKey=keyList.get(index);
		}

		List<ActivityModel> actModelListNew = mapActivityMode.get(mapKey);
		List<ActivityData> ActivityDataListNew = mapActivityData.get(mapKey);

		// The sub-lists keep the descending id order from above, so selectDetail's re-sort and
		// pairing check pass for them.
		SelectActivityResult result1 = selectDetail(actModelListNew, ActivityDataListNew, gama);
		if (result1 == null) {
			return null;
		}

		result.setActivityModel(result1.getActivityModel());
		result.setSameCostActivitiesInfoList(result1.getSameCostActivitiesInfoList());

		return result;
	}
	
	/**
	 * Lists the positions at which either the model list or the data list is non-empty;
	 * actDataList must be at least as long as actModelList.
	 */
	public static List<Integer> getUseListIndex(List<List<ActivityModel>> actModelList, List<List<ActivityData>> actDataList) {
		List<Integer> ret = new ArrayList<>();
		for(int i=0;i<actModelList.size();i++){
			if(actModelList.get(i).size()>0 || actDataList.get(i).size()>0){
				ret.add(i);
			}
		}
		return ret;
	}
	
	/**
	 * Runs one bandit round over one class. It computes normalised cost-per-request rewards, folds
	 * them into each model's decayed reward and count, derives Beta parameters, and asks
	 * selectMachineWithChangeScore for the pick. The models are changed in place (reward, count,
	 * alpha, beta, old flag and time, change score). Empty or mismatched input, or any exception,
	 * returns null.
	 */
	public static  SelectActivityResult selectDetail(List<ActivityModel> actModel,List<ActivityData> actData,double gama)
	{
		SelectActivityResult selectActivityResult = new SelectActivityResult();
		if(actModel.size() == 0 || actData.size()==0){
			System.out.println(" list is empty !");
			return null;
		}
		if (actModel.size() != actData.size())
		{
			selectActivityResult.setActivityModel(actModel.get(0));
			selectActivityResult.setSameCostActivitiesInfoList(null);
			System.out.println(" list size is not same !");
			return null;
		}
		// Re-sorts in place and re-checks the pairing by id, so direct callers get the same check
		// that select applies.
		List<ActivityModel> actModelCopy = sortByIdAndSourceModelBack(actModel);
		List<ActivityData> actDataCopy = sortByIdAndSourceDataBack(actData);
		for (int i = 0; i < actModelCopy.size(); i++)
		{
			long activityIdMode = actModelCopy.get(i).getActivityId();
			long activityIdData = actDataCopy.get(i).getActivityId();
			if (activityIdMode != activityIdData)
			{
				selectActivityResult.setActivityModel(actModel.get(0));
				selectActivityResult.setSameCostActivitiesInfoList(null);
				System.out.println(" list element is different !");
				return null;
			}
			actModelCopy.get(i).setChangeScore(actDataCopy.get(i).getChangeScore());
		}
		
		// Parallel lists: position i in each belongs to candiList.get(i), which is how the sampled
		// index maps back to a model.
		ArrayList<Double> rewards = new ArrayList<Double>();
		ArrayList<Double> counts = new ArrayList<Double>();
		ArrayList<Double> alphas = new ArrayList<Double>();
		ArrayList<Double> betas = new ArrayList<Double>();
		ArrayList<Double> changeScores = new ArrayList<Double>();
		ArrayList<Long> activityIds = new ArrayList<Long>();
		ArrayList<Long> activityTypes = new ArrayList<Long>();
		List<ActivityModel> candiList = new ArrayList<ActivityModel>(); 
		double decay = Constant.DECAY;
		int size = 0;
		HashMap<Long,RankInfo> mMap = new HashMap<Long,RankInfo>();
		// The maxima start at MIN_REWARD, so normlize never divides by zero, and tiny ratios are
		// not stretched to the cap: a ratio of 0.01 against the floor 0.1 normalises to 0.064, not
		// 0.64.
		double maxG = Constant.MIN_REWARD;
		double maxH = Constant.MIN_REWARD;
		double maxA = Constant.MIN_REWARD;
		double maxGchange = Constant.MIN_REWARD;
		double maxHchange = Constant.MIN_REWARD;
		double maxAchange = Constant.MIN_REWARD;
		
		ActivityModel result = null;
		try
		{
			//找到排序指标的最大值，进行归一化
			for (int i = 0; i < actDataCopy.size(); i++)
			{
				// mMap is keyed by id, so a repeated id shares one RankInfo and the later row's
				// values win.
				RankInfo info = mMap.containsKey(actDataCopy.get(i).getActivityId())?mMap.get(actDataCopy.get(i).getActivityId()):new RankInfo();
				
				double grpm = actDataCopy.get(i).getHisRequest().globalVal > 0
						? actDataCopy.get(i).getHisCost().globalVal
								/ actDataCopy.get(i).getHisRequest().globalVal
						: 0.0;
				info.grpm = grpm;
				info.gexp = actDataCopy.get(i).getHisRequest().globalVal;
				maxG = Math.max(grpm, maxG);

				double arpm = actDataCopy.get(i).getHisRequest().appVal > 0
						? actData.get(i).getHisCost().appVal
								/ actData.get(i).getHisRequest().appVal
						: 0.0;
				info.arpm = arpm;
				info.aexp = actDataCopy.get(i).getHisRequest().appVal;
				// Only rows with more than 50 app requests can raise the app maximum, so a thinly
				// observed app ratio can exceed maxA; normlize then caps it at 0.7.
				if (info.aexp > 50){
							maxA = Math.max(arpm, maxA);
							}

				double hrpm = actDataCopy.get(i).getHisRequest().slotVal > 0
						? actData.get(i).getHisCost().slotVal
								/ actData.get(i).getHisRequest().slotVal
						: 0.0;
				info.hrpm = hrpm;
				info.hexp = actDataCopy.get(i).getHisRequest().slotVal;
				maxH = Math.max(hrpm, maxH);
				
				mMap.put(actDataCopy.get(i).getActivityId(), info);
				
			}
			
			//选择feature
			for (int i = 0; i < actDataCopy.size(); i++)
			{
				
					double  reward = Constant.MIN_REWARD;
				    //计算置信度得到feature f1
					double sconfidence =  Math.min(actDataCopy.get(i).getHisRequest().slotVal / 60, 1d);
					// Here confidence reaches 1 at 60 requests. In the blend below the weights s,
					// (1-s)*a and (1-s)*(1-a) sum to 1; the slot term is at most 0.64, the app
					// term at most 0.7 and the global term at most 0.3. Example: hrpm 2 with maxH
					// 4 gives min(2*0.8*0.8/4, 0.8) = 0.32.
					double aconfidence =  Math.min(actDataCopy.get(i).getHisRequest().appVal / 60, 1d);
			
					
					//原来feature f1和f12
					reward = sconfidence * normlize((mMap.get(actDataCopy.get(i).getActivityId())).hrpm*0.8, maxH, 0.8)
			        + (1 - sconfidence) * aconfidence * normlize((mMap.get(actDataCopy.get(i).getActivityId())).arpm*0.7, maxA, 0.7)
			        + (1 - sconfidence - (1 - sconfidence) * aconfidence) * normlize((mMap.get(actDataCopy.get(i).getActivityId())).grpm*0.5, maxG, 0.6);
					System.out.println(actDataCopy.get(i) +" reward="+reward);
					//调整因子
					reward = reward * reward;
					// Squaring widens the gaps before the floor applies: 0.32 becomes 0.1024 and
					// stays, while 0.2 becomes 0.04 and is lifted to 0.1.
					reward = Math.max(reward, Constant.MIN_REWARD);
					
					//获取 再oldactivitytype以及调整regretfactor
					double slotRequest = actDataCopy.get(i).getHisRequest().slotVal;
					// updataOldStateAndPressFactor also rewrites the model's old flag and time, so
					// the 30-day window counts from the last round with at least 100 slot
					// requests.
					int ifOldActivity = (actModelCopy.get(i)).getIfOldActivity();
					long turnOldAcrtivityTime = (actModelCopy.get(i)).getTurnOldAcrtivityTime();
					//调整regretfactor
					stateNewAndRepressgetFactor newState = updataOldStateAndPressFactor(slotRequest, ifOldActivity, turnOldAcrtivityTime);
					double repressgetFactor = newState.repressgetFactor;
					actModelCopy.get(i).setIfOldActivity(newState.ifOldActivity);//反复变更时间
					actModelCopy.get(i).setTurnOldAcrtivityTime(newState.turnOldAcrtivityTime);
					
					reward = reward*repressgetFactor;
					
					// Discounted update: the old reward and count shrink by 0.99 before the new
					// round is added. Example: reward 1.0, count 5.0 and a new reward 0.2 give
					// reward 1.19, count 5.95, alpha 2.69 and beta 2+5.95-1.19 = 6.76. A round
					// adds at most 0.7 to reward but 1 to count.
					actModelCopy.get(i).setReward(actModelCopy.get(i).getReward()*decay+reward);
					actModelCopy.get(i).setCount(actModelCopy.get(i).getCount()*decay+1);
					actModelCopy.get(i).setAlpha(1.5 + actModelCopy.get(i).getReward());
					actModelCopy.get(i).setBeta(2 + (actModelCopy.get(i).getCount()-actModelCopy.get(i).getReward()));
					rewards.add(actModelCopy.get(i).getReward());
					counts.add(actModelCopy.get(i).getCount());
					alphas.add(actModelCopy.get(i).getAlpha());
					betas.add(actModelCopy.get(i).getBeta());
					activityTypes.add(actModelCopy.get(i).getActivityType());
					activityIds.add(actModelCopy.get(i).getActivityId());
					changeScores.add(actModelCopy.get(i).getChangeScore());
					candiList.add(actModelCopy.get(i)); 

			}
			int numMachines = candiList.size();
			// gama is the tolerance in sampled value within which candidates count as tied.
			SelectInfoDetail selectInfoDetail = selectMachineWithChangeScore(alphas,betas,activityTypes,activityIds,changeScores, numMachines,gama);
			int selectedActivityIndex = selectInfoDetail.index;
			result = candiList.get(selectedActivityIndex);
			ArrayList<SelectInfo>  sameCostcondi = selectInfoDetail.condi;
			Double selectedActivityChangeScore = result.getChangeScore();
			int sameCostActivityCnt = sameCostcondi.size();
			List<SameCostActivitiesInfo> sameCostActivitiesInfoList = new ArrayList<SameCostActivitiesInfo>();
			// Reports every near-tied candidate with its sample, its change score and the
			// difference from the chosen candidate's change score; ifSelected marks the pick.
			for (SelectInfo  selectInfo: sameCostcondi){
				SameCostActivitiesInfo sameCostActivitiesInfo = new SameCostActivitiesInfo();
				Long activityId = selectInfo.activityId;
				Long activityType = selectInfo.activityType;
				int ifSelected = 0;
				if(selectInfo.index == selectedActivityIndex){ifSelected=1;}
				int index = selectInfo.index;
				Double mabReward = selectInfo.reward;
				Double changeScore = selectInfo.changeScore;
				Double diffChangeScore = selectInfo.changeScore - selectedActivityChangeScore;
				sameCostActivitiesInfo.setActivityId(activityId);
				sameCostActivitiesInfo.setSameActivityCnt(sameCostActivityCnt);
				sameCostActivitiesInfo.setActivityType(activityType);
				sameCostActivitiesInfo.setIfSelected(ifSelected);
				sameCostActivitiesInfo.setMabReward(mabReward);
				sameCostActivitiesInfo.setChangeScore(changeScore);
				sameCostActivitiesInfo.setIndex(index);
				sameCostActivitiesInfo.setDiffChangeScore(diffChangeScore);
				sameCostActivitiesInfoList.add(sameCostActivitiesInfo);
			}

			selectActivityResult.setActivityModel(result);
			selectActivityResult.setSameCostActivitiesInfoList(sameCostActivitiesInfoList);
			
			mMap.clear();
			
			return selectActivityResult;
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			logger.error("error, size:{},candi:{},list:{},",size,JSON.toJSONString(candiList),JSON.toJSONString(result));
		}
		return null;
	}

	//归一化操作
	public static double normlize(double val, double max ,double limit){
		// Scales val by limit/max and caps the result at limit; e.g. val 0.96, max 1.5 and limit
		// 0.8 give min(0.512, 0.8) = 0.512. max must be non-zero, and every caller here passes a
		// maximum of at least MIN_REWARD.
		double norm;
		norm = Math.min(val*limit/max, limit);
		return norm;
	}
	
	public static Comparator<MatchInfo> iComparator = new Comparator<MatchInfo>()
	{
		@Override
		public int compare(MatchInfo c1, MatchInfo c2)
		{
			// Returns 1 whenever c2 scores at least as high, so higher scores come out first;
			// equal scores have no defined order.
			return c2.score - c1.score >= 0 ? 1 : -1;
		}
	};

	//排序接口
	private static List<ActivityInfoData> sortByIdAndSourceData(List<ActivityInfoData> acts) {
		// Sorts the given list itself, not a copy, by descending activity id and returns it.
		List<ActivityInfoData> actCopy = acts;
		Collections.sort(actCopy, new Comparator<ActivityInfoData>() {
			public int compare(ActivityInfoData act1, ActivityInfoData act2) {
				if (act1.getActivityId() > act2.getActivityId()) {
					return -1;
				} else {
					return 1;
				}
			}
		});
		return actCopy;
	}
	
	//获取活动type
	private static int defineActivityType(double slotRequestCnt, long activityCreateTime) {
		// Class 2 needs at least 100 slot requests. Below that, a row created less than three days
		// ago is class 0 and any other row class 1; e.g. 40 slot requests with creation 1 day ago
		// give 0, and with creation 5 days ago give 1.
		int ret = 1;
		if (slotRequestCnt >= 100) {
			ret = 2;
		} else if(System.currentTimeMillis() - activityCreateTime <1000*3600*24*3){
			ret = 0;
		}
		return ret;
	}

	//获取降权因子
	private static double getRepressgetFactor(double slotRequestCnt, int ifOldActivity, long turnOldAcrtivityTime) {
		// Read-only counterpart used by match: returns 0.5 only for an activity flagged old that
		// has under 100 slot requests and a turn time less than 30 days ago, otherwise 1; the
		// stored flag is left alone.
		double ret = 1;
		long diffTime = System.currentTimeMillis() - turnOldAcrtivityTime;//活动退化时长
		if (ifOldActivity == 1) { //当前为老活动
			if (slotRequestCnt < 100 && diffTime < 1000L*3600*24*30) {
				ret = 0.5;
			}
		}
		return ret;
	}
	
	/**
	 * Values returned by updataOldStateAndPressFactor: the new old flag, the new turn time and the
	 * reward factor.
	 */
	static class stateNewAndRepressgetFactor
	{
		int ifOldActivity;
		long turnOldAcrtivityTime;
		double repressgetFactor;
	}
	//获取降权因子和修改新老活动状态
	private static stateNewAndRepressgetFactor updataOldStateAndPressFactor(double slotRequestCnt, int ifOldActivity, long turnOldAcrtivityTime) {
		stateNewAndRepressgetFactor ret = new stateNewAndRepressgetFactor();
		ret.repressgetFactor = 1;
		long timeDiff = System.currentTimeMillis() - turnOldAcrtivityTime;
		// Three outcomes. At least 100 slot requests marks the activity old, stamps the time now
		// and keeps factor 1. Fewer requests with an old flag set less than 30 days ago keeps the
		// flag and time and applies 0.8. Anything else clears the flag and stamps now. The 30 days
		// (2,592,000,000 ms) exceed int range, hence the long arithmetic.
		if (slotRequestCnt >= 100) {// 老活动
			ret.ifOldActivity = 1;
			ret.turnOldAcrtivityTime = System.currentTimeMillis();
		} else if (slotRequestCnt < 100) {// 新活动和退化老活动
			ret.ifOldActivity = 0;
			ret.turnOldAcrtivityTime = System.currentTimeMillis();
			if (ifOldActivity == 1 && timeDiff < 1000L*3600*24*30) {// 退化老活动
				ret.ifOldActivity = 1;//不掩盖老活动
				ret.turnOldAcrtivityTime = turnOldAcrtivityTime;
				ret.repressgetFactor = 0.8;
			}

		}
		return ret;
	}

	//按Beta分布采样选择，与最大采样值相差gama以内的候选中优先选素材分高的
	private static SelectInfoDetail selectMachineWithChangeScore(List<Double> alphas,List<Double> betas,List<Long> activityTypes
	                                             ,List<Long> activityIds,List<Double> changeScores,int numMachines,double gama) {
		// Draws one Beta sample per candidate from its alpha and beta and keeps every candidate
		// within gama of the best sample. Among those it picks the highest change score, passing
		// over type 21 unless every kept candidate has it. Example: samples 0.60, 0.55 and 0.30
		// with gama 0.1 keep the first two, and the one with the larger change score wins.
		int selectMachine = 0;		
		ArrayList<SelectInfo> sinfos = new ArrayList<SelectInfo>();

		for (int i = 0; i < numMachines; i++) {
			
            double theta = BetaDistribution.BetaDist(alphas.get(i), betas.get(i));
			SelectInfo sinfo = new SelectInfo();
			sinfo.reward = theta;
			sinfo.activityType = activityTypes.get(i);
			sinfo.index = i;
			sinfo.activityId = activityIds.get(i);
			sinfo.changeScore = changeScores.get(i);
			sinfos.add(sinfo);					

		}
		
		Collections.sort(sinfos, new Comparator<SelectInfo>() {
			public int compare(SelectInfo sinfo1, SelectInfo sinfo2) {
				if (sinfo1.reward > sinfo2.reward) {
					return -1;
				}
				else{
					return 1;
				}
			}
		});
		
		// The best sample differs from itself by 0, so with a non-negative gama condi always holds
		// at least one candidate.
		ArrayList<SelectInfo> condi = new ArrayList<>();
		for(int i=0;i<sinfos.size();i++){
			if(sinfos.get(0).reward-(sinfos.get(i)).reward <=gama){//与最大theta相差在gama以内的
			   System.out.println("condi "+i+ " activityId="  + (sinfos.get(i)).activityId+ " theta=" + (sinfos.get(i)).reward+ "  activityType=" + (sinfos.get(i)).activityType+" changeScore="+changeScores.get(i) );
			   condi.add(sinfos.get(i));
			}
		}
		
		// Comparing in reverse order puts the highest change score first.
		Collections.sort(condi, new Comparator<SelectInfo>() {
			public int compare(SelectInfo sinfo1, SelectInfo sinfo2) {
				return Double.compare(sinfo2.changeScore, sinfo1.changeScore);
			}
		});
		selectMachine = condi.get(0).index;
		for(int i=0;i<condi.size();i++){
			if(condi.get(i).activityType!=21){
				selectMachine = condi.get(i).index;
				break;
			}		
		}
	   
		SelectInfoDetail selectInfoDetail = new SelectInfoDetail();
		selectInfoDetail.condi = condi;
		selectInfoDetail.index = selectMachine;
		return selectInfoDetail;
	}
	
	public static  ActivityChangeVal calChangeScoreMergeAbsolute(List<AdvertWithType> ads){
		// Splits the ads by ifForms == 1, sums click and effectPV counts locally and globally for
		// each group, and derives effectPV-per-click ratios. An empty list leaves every sum at 0.
		double changeScoreMerge = 0d;
		double changeScoreForms = 0d;
		double changeScoreNotForms = 0d;
		double changeScoreFormsGlobal = 0d;
		double changeScoreNotFormsGlobal = 0d;
		double sumClick = 0d;
		double sumEffectPV = 0d;
		double sumClickGlobal = 0d;
		double sumEffectPVGlobal = 0d;
		double sumClickForms = 0d;
		double sumEffectPVForms = 0d;
		double sumClickNotForms = 0d;
		double sumEffectPVNotForms = 0d;
		double sumGlobalClickForms = 0d;
		double sumGlobalEffectPVForms = 0d;
		double sumGlobalClickNotForms = 0d;
		double sumGlobalEffectPVNotForms = 0d;
		Long formsAdvertCnt = 0L;
		Long notFormsAdvertCnt = 0l;

		for(AdvertWithType ad:ads){
			if(ad.getIfForms() == 1){
				sumClickForms += (double)(ad.getClick());
				sumEffectPVForms += (double)(ad.getEffectPV());
				sumGlobalClickForms += (double)(ad.getGlobalClick());
				sumGlobalEffectPVForms += (double)(ad.getGlobalEffectPV());
				formsAdvertCnt += 1;
			}else{
				sumClickNotForms += (double)(ad.getClick());
				sumEffectPVNotForms += (double)(ad.getEffectPV());
				sumGlobalClickNotForms += (double)(ad.getGlobalClick());
				sumGlobalEffectPVNotForms += (double)(ad.getGlobalEffectPV());
				notFormsAdvertCnt +=1;
			}
			sumClick += (double)(ad.getClick());
			sumEffectPV += (double)(ad.getEffectPV());
			sumClickGlobal += (double)(ad.getGlobalClick());
			sumEffectPVGlobal += (double)(ad.getGlobalEffectPV());
		}
		changeScoreForms = sumClickForms > 0 ? sumEffectPVForms/sumClickForms:0d;
		changeScoreNotForms = sumClickNotForms > 0?sumEffectPVNotForms/sumClickNotForms:0;
		changeScoreFormsGlobal = sumGlobalClickForms > 0?sumGlobalEffectPVForms/sumGlobalClickForms:0;
		changeScoreNotFormsGlobal = sumGlobalClickNotForms > 0?sumGlobalEffectPVNotForms/sumGlobalClickNotForms:0;
		double sconfidenceForms =  Math.min(sumEffectPVForms / 3, 1d);
		double gconfidenceForms =  Math.min(sumGlobalEffectPVForms / 100, 1d);
		double sconfidenceNotForms =  Math.min(sumEffectPVNotForms / 30, 1d);
		double gconfidenceNotForms =  Math.min(sumGlobalEffectPVNotForms / 100, 1d);
		double rand = Math.random();//千分之一概率随机给分
		// The first matching case sets the score: the local form ratio once forms have at least
		// one effectPV; else a share of the global form ratio while it is positive; else the
		// non-form ratio divided by 10000; else, with probability 0.001, a uniform random value;
		// otherwise 0.
		if(sumEffectPVForms >= 1){
			changeScoreMerge = changeScoreForms;
		}else if(sumClickForms >= 0 && sumClickForms < 100 && changeScoreFormsGlobal > 0){
			// w1 rises by one per 20 local form clicks, so the weight falls as clicks grow: 0
			// clicks give 0.05 times the global ratio, 45 clicks give w1 2, w2 3 and 0.03 times
			// it, and 99 clicks give 0.01 times it.
			int w1 = (int)((sumClickForms/100)/0.2);
			int w2 = 5 - w1;
			changeScoreMerge = 0.01*w2*changeScoreFormsGlobal;
		}else if(sumClickForms >= 100 && changeScoreFormsGlobal > 0){
			// From 100 local form clicks on, the global ratio is divided by those clicks; e.g. a
			// ratio of 5 with 200 clicks gives 0.025.
			changeScoreMerge =1.0*changeScoreFormsGlobal/sumClickForms;
		}else if(changeScoreNotForms > 0){
			changeScoreMerge =1.0*changeScoreNotForms/10000;	
		}else if(rand <=0.001){
			changeScoreMerge = Math.random();	
		}

		ActivityChangeVal activityChangeVal = new ActivityChangeVal();
		activityChangeVal.setSumClickForms(sumClickForms);
		activityChangeVal.setSumEffectPVForms(sumEffectPVForms);
		activityChangeVal.setSumClickNotForms(sumClickNotForms);
		activityChangeVal.setSumEffectPVNotForms(sumEffectPVNotForms);
		activityChangeVal.setSumGlobalClickForms(sumGlobalClickForms);
		activityChangeVal.setSumGlobalEffectPVForms(sumGlobalEffectPVForms);
		activityChangeVal.setSumGlobalClickNotForms(sumGlobalClickNotForms);
		activityChangeVal.setSumGlobalEffectPVNotForms(sumGlobalEffectPVNotForms);
		activityChangeVal.setChangeScoreForms(changeScoreForms);
		activityChangeVal.setChangeScoreNotForms(changeScoreNotForms);
		activityChangeVal.setChangeScoreFormsGlobal(changeScoreFormsGlobal);
		activityChangeVal.setChangeScoreNotFormsGlobal(changeScoreNotFormsGlobal);
		activityChangeVal.setFormsAdvertCnt(formsAdvertCnt);
		activityChangeVal.setNotFormsAdvertCnt(notFormsAdvertCnt);
		activityChangeVal.setChangeScoreMerge(changeScoreMerge);
		return activityChangeVal;
	}
	//select排序接口
	private static List<ActivityModel> sortByIdAndSourceModelBack(List<ActivityModel> acts) {
		// Sorts the caller's list in place by descending id; select and selectDetail need the
		// model and data lists in the same order so that index i pairs them.
		List<ActivityModel> actCopy = acts;
		Collections.sort(actCopy, new Comparator<ActivityModel>() {
			public int compare(ActivityModel act1, ActivityModel act2) {
				if (act1.getActivityId() > act2.getActivityId()) {
					return -1;
				} else {
					return 1;
				}
			}
		});
		return actCopy;
	}
	//select排序接口
	private static List<ActivityData> sortByIdAndSourceDataBack(List<ActivityData> acts) {
		// Same in-place descending-id sort, applied to the data rows.
		List<ActivityData> actCopy = acts;
		Collections.sort(actCopy, new Comparator<ActivityData>() {
			public int compare(ActivityData act1, ActivityData act2) {
				if (act1.getActivityId() > act2.getActivityId()) {
					return -1;
				} else {
					return 1;
				}
			}
		});
		return actCopy;
	}

}
