/*
 * Builds a shortlist of activities for a slot, then picks one of them to show. match turns each
 * activity's request, click and cost history, plus per-advert click and conversion counts, into an
 * ActivityInfoModel. It scores each model with Wilson lower bounds blended by how much traffic
 * each level has seen, then fills the result from rare random exploration picks, top slot earners,
 * top blended scores and top excellent activities, skipping repeated ids. select pairs each
 * ActivityModel with the ActivityData of the same id, folds a decayed reward and count into Beta
 * parameters, and lets selectMachineWithChangeScore Thompson-sample a winner and apply
 * request-band rules. calChangeScoreMergeAbsolute supplies the conversion score stored on each
 * model.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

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

/**
 * Holds only static methods and nested helper types; each call builds its own queues, maps and
 * lists, so calls share nothing but the Constant values and the two comparators.
 */
public class ActivitySelectorPoolCvr {
    private static final Logger logger = LoggerFactory.getLogger(ActivitySelectorPoolCvr.class);;
    /**
     * MIN_REWARD is the floor for the rpm maxima in select, so normlize never divides by less than
     * 0.1. DECAY scales the previous reward and count on each select call. SEARANK_TOPN bounds the
     * non-excellent part of match's result, and EXCELLENT_TOPN bounds the number of excellent
     * polls.
     */
    static class Constant{
    	static double MIN_REWARD = 0.1;

    	static double DECAY = 0.99;
    	static int SEARANK_TOPN=30;
    	static int EXCELLENT_TOPN=20;
    }
    
    /**
     * Per-activity cost per request (rpm) and request count at the global (g), slot (h) and app
     * (a) levels; select fills these in its first pass and reads the rpm values in its second.
     */
    static class RankInfo{
    	double grpm;
    	double gexp;
    	double hrpm;
    	double hexp;
    	double arpm;
    	double aexp;
    }
    
    /**
     * Pairs a model with the value a queue may sort it by; score defaults to 0.
     */
    static class MatchInfo{
    	double score=0;
    	ActivityInfoModel act;
    }
    
    /**
     * Result of selectMachineWithChangeScore: an index into select's candidate list, up to five
     * candidates in order of sampled reward, the highest changeScore among sampled candidates, and
     * a code for the rule that made the pick.
     */
    static class SelectInfoDetail{
        int index;
    	ArrayList<SelectPoolInfo> condi;
    	double maxChangeScore;
        int strategyType;
    }
    
    
    /**
     * Puts the larger score first, so a PriorityQueue built with it polls the highest
     * MatchInfo.score first.
     */
    public static  Comparator<MatchInfo> iComparator = new Comparator<MatchInfo>(){
        @Override
        public int compare(MatchInfo c1, MatchInfo c2)
        {
            return c2.score-c1.score>=0?1:-1;
        }
    };
    
    /**
     * Orders by the model's own score (the excellent-activity score), not by MatchInfo.score; only
     * the excellent queue uses it.
     */
    public static  Comparator<MatchInfo> normComparator = new Comparator<MatchInfo>(){
        @Override
        public int compare(MatchInfo m1, MatchInfo m2)
        {
            return m2.act.score-m1.act.score>=0?1:-1;
        }
    };
    
    /**
     * Returns models in this order: exploration picks, then up to 10 slot-rate picks, then
     * blended-score picks until SEARANK_TOPN is reached, then up to EXCELLENT_TOPN excellent
     * picks. idset keeps each activity id in the result once. actAd supplies the per-advert
     * counts, and exActs may be null, which disables the excellent pass.
     */
    public static List<ActivityInfoModel> match(List<ActivityInfoData> actData, List<ActivityInfoAdWithType> actAd,
            List<ExcellentActivity> exActs) {
        int topn=Constant.SEARANK_TOPN;
        int exTopN=Constant.EXCELLENT_TOPN;
        List<ActivityInfoModel> result=new ArrayList<>();
        List<ActivityInfoModel> actModel=new ArrayList<>();
        // Capacity is at least 1 because PriorityQueue rejects a smaller initial capacity when
        // actData is empty.
        Queue<MatchInfo> candis = new PriorityQueue<>(Math.max(1, actData.size()),iComparator);
        Queue<MatchInfo> slotCandis = new PriorityQueue<>(Math.max(1, actData.size()),iComparator);
        Queue<MatchInfo> normCandis = new PriorityQueue<>(exTopN,normComparator);
        HashMap<Long,ActivityInfoAdWithType> adHashMap=new HashMap<>();
        double form_click_cnt=0;
        double notForm_click_cnt=0;
        double click_cnt=0;
        double form_effect_cnt=0;
        double notForm_effect_cnt=0;
        double effect_cnt=0;
        // Maps each activity to its adverts, and totals clicks and effect PVs over every advert,
        // split by ifForms == 1 (form) versus any other value.
        for(ActivityInfoAdWithType ad:actAd){
            adHashMap.put(ad.getActivityId(),ad);
            for(AdvertWithType adv:ad.getAdvertsWithType()){
                if(adv.getIfForms()==1) {
                    form_click_cnt+=(double) adv.getClick();
                    form_effect_cnt+=(double) adv.getEffectPV();
                }else{
                    notForm_click_cnt+=(double) adv.getClick();
                    notForm_effect_cnt+=(double) adv.getEffectPV();
                }
                click_cnt+=(double) adv.getClick();
                effect_cnt+=(double) adv.getEffectPV();
            }
        }
        // Overall conversions per click across all adverts, or 0 when there are no clicks;
        // calChangeScoreMergeAbsolute uses it to weight non-form conversions.
        double cvr= click_cnt>0?effect_cnt/click_cnt:0;
        // Uses the Wilson lower bound of effects over clicks; when effects reach or exceed clicks,
        // the successes are capped at the trial count, so the bound is taken for a rate of 1.
        double formCvrBias=form_effect_cnt<form_click_cnt?WilsonInterval.wilsonCalc(form_effect_cnt,form_click_cnt).lowerBound:WilsonInterval.wilsonCalc(form_click_cnt,form_click_cnt).lowerBound;
        double notFormCvrBias=notForm_effect_cnt<notForm_click_cnt?WilsonInterval.wilsonCalc(notForm_effect_cnt,notForm_click_cnt).lowerBound:WilsonInterval.wilsonCalc(notForm_click_cnt,notForm_click_cnt).lowerBound;
        // A single bias is set on every model: form bound plus one fifth of the non-form bound.
        // The selector later compares each changeScore against 0.8 times this value.
        double cvrBias=formCvrBias+0.2*notFormCvrBias;
        Map<Long, ExcellentActivity> exHashMap= new HashMap<>();
        if (exActs!=null){
            for(ExcellentActivity exAct:exActs){
                exHashMap.put(exAct.getActivityId(),exAct);
            }
        }
        // actIds marks which history records are excellent, and hisActIds shows which excellent
        // activities have no history and need synthetic models later.
        Set<Long> actIds=new HashSet<>(exHashMap.keySet());
        Set<Long> hisActIds=new HashSet<>(actData.stream().map(ActivityInfoData::getActivityId).collect(Collectors.toSet()));
        long size_act=actData.size();
        HashSet<Long> idset=new HashSet<>();
        for(ActivityInfoData act:actData) {
            // A failing record is logged and skipped; an exploration pick made before the failure
            // stays in result.
            try {
                ActivityInfoModel actM = fillData(act,actIds,exHashMap);
                actM.setCvrBias(cvrBias);
                actModel.add(actM);
                // Low-traffic activities get a small random chance to be explored; created within the last 3 days uses a higher chance
                if (actM.hisRequest.globalVal < 100) {
                    if (System.currentTimeMillis() - act.createTime < 259200000) {
                         // New low-traffic activities are explored with probability 1 in 10,000.
                         if (Math.random() < 0.0001) {
                             result.add(actM);
                             topn--;
                             idset.add(actM.activityId);
                         }
                    } else {
                        // Older low-traffic activities are explored only while there are more
                        // records than remaining topn slots, with probability 1 in 100,000.
                        if (actData.size() > topn && Math.random() < 0.00001) {
                            result.add(actM);
                            topn--;
                            idset.add(actM.activityId);
                        }
                    }
                }




                // Treats cost/100 as successes out of slot requests. For example, cost 500 over 50
                // requests gives 5 of 50, and the Wilson lower bound of that is used; if cost/100
                // is not below requests, the rate is capped at 1 as above.
                double slotScore =
                    actM.hisCost.slotVal/100<actM.hisRequest.slotVal?WilsonInterval.wilsonCalc(actM.hisCost.slotVal/ 100,actM.hisRequest.slotVal).lowerBound:WilsonInterval.wilsonCalc(actM.hisRequest.slotVal,actM.hisRequest.slotVal).lowerBound ;
                double globalScore =
                    actM.hisCost.globalVal/100<actM.hisRequest.globalVal?WilsonInterval.wilsonCalc(actM.hisCost.globalVal/
                        100,actM.hisRequest.globalVal).lowerBound:WilsonInterval.wilsonCalc(actM.hisRequest.globalVal,actM.hisRequest.globalVal).lowerBound;
                double appScore =
                    actM.hisCost.appVal/100<actM.hisRequest.appVal?WilsonInterval.wilsonCalc(actM.hisCost.appVal/100,actM.hisRequest.appVal).lowerBound:WilsonInterval.wilsonCalc(actM.hisRequest.appVal,actM.hisRequest.appVal).lowerBound;
                double coef = 0;
                double matchscore = 0;
                // Slot and app confidence saturate at 100 requests, global at 1000. Example: 50
                // slot and 200 app requests give s = 0.5 and a = 1. The score is then
                // 0.5*slotScore + 0.45*appScore, and the global weight 1 - 0.5 - 0.5 = 0 drops
                // globalScore.
                double sconfidence = Math.min(actM.hisRequest.slotVal / 100, 1);
                double aconfidence = Math.min(actM.hisRequest.appVal / 100, 1);
                double gconfidence = Math.min(actM.hisRequest.globalVal / 1000, 1);
                // Blend slot, app and global scores weighted by how much traffic each level has seen
                matchscore =
                    sconfidence * slotScore + (1 - sconfidence) * aconfidence * appScore * 0.9 + (1 - sconfidence -(1-sconfidence)*aconfidence) * globalScore*Math.max(0.5,gconfidence);
                // Activities without advert data keep changeScore 0 and a fresh ActivityChangeVal.
                double changeScore = 0.0;
                ActivityChangeVal activityChangeValNew= new ActivityChangeVal();
                if (adHashMap.containsKey(act.activityId)) {
                    activityChangeValNew = calChangeScoreMergeAbsolute(adHashMap.get(act.activityId).getAdvertsWithType(),cvr);
                    changeScore=activityChangeValNew.changeScoreMerge;
                }
                actM.changeScore = changeScore;
                actM.activityChangeVal = activityChangeValNew;
                MatchInfo info = new MatchInfo();
                info.act = actM;
                info.score = matchscore;
                // Excellent models compete only in normCandis, ordered by their excellent score.
                // Others enter candis by matchscore, and also slotCandis once they have more than
                // 99 slot requests or more than 5 slot clicks.
                if(actM.isExcellent){
                    normCandis.add(info);
                }else {
                    candis.add(info);
                    if(sconfidence>0.99||actM.hisClick.slotVal>5) {
                        MatchInfo info2 = new MatchInfo();
                        info2.act = actM;
                        // A raw slot rate with no Wilson bound: cost 300 over 200 requests gives
                        // 300/(100*200) = 0.015, and 0 when there are no requests.
                        info2.score = actM.hisRequest.slotVal > 0 ? actM.hisCost.slotVal / (100 * actM.hisRequest.slotVal) : 0;
                        slotCandis.add(info2);
                    }
                }
            }catch(Exception e){
                logger.error(e.getMessage(), e);
            }

        }
        // Takes at most 10 polls; an id already picked by exploration is skipped but still uses up
        // one of the 10.
        int slotSize= Math.min(10, slotCandis.size());
        for(int i=0;i<slotSize;i++) {
            ActivityInfoModel act=slotCandis.poll().act;
            if(!idset.contains(act.activityId)) {
                result.add(act);
                idset.add(act.activityId);
                topn--;
            }
        }
        // The size is read before polling because each poll shrinks the queue.
        int size=candis.size();
        int resultSize=result.size();
        // The loop stops once result reaches SEARANK_TOPN, counting earlier picks.
        for(int i=0;i<size&& resultSize<Constant.SEARANK_TOPN;i++){
            ActivityInfoModel act=candis.poll().act;
            if(!idset.contains(act.activityId)) {
                result.add(act);
                idset.add(act.activityId);
                resultSize=result.size();
                topn--;
            }
        }
        // Excellent activities with no history here are added with ids copied from the first
        // actData entry, if any.
        if (exActs!=null){
            for ( ExcellentActivity exAct:exActs){
                // The synthetic model carries only the ExcellentActivity fields and the copied app
                // and slot ids; its request, click and cost histories are left unset.
                if (!hisActIds.contains(exAct.getActivityId())){
                    MatchInfo mci = new MatchInfo();
                    ActivityInfoModel aim = new ActivityInfoModel();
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
                    // normComparator orders this entry by aim.score, set to the same value above.
                    mci.score =  exAct.getScore();
                    mci.act = aim;
                    normCandis.add(mci);
                }
            }
            // Takes at most EXCELLENT_TOPN polls; duplicates are skipped but still use up a poll.
            int normSize=normCandis.size();
            for(int i=0;i<exTopN && i<normSize;i++){
                MatchInfo candisInfo =normCandis.poll();
                ActivityInfoModel act = candisInfo.act;
                if(!idset.contains(act.activityId)) {
                    result.add(act);
                    idset.add(act.activityId);
                    topn--;
                }
            }
        }

        return result;
    }

	/**
	 * Returns null on empty input or on any exception. On a size or id mismatch, it returns
	 * actModel's first element unchanged with a null list. Otherwise it updates the caller's model
	 * objects in place and returns the chosen one with its top-five breakdown.
	 */
	public static SelectActivityResult select(List<ActivityModel> actModel,List<ActivityData> actData) {
		SelectActivityResult selectActivityResult=new SelectActivityResult();
		if(actModel.size()==0||actData.size()==0){
			return null;
		}if(actModel.size()!=actData.size()){
			selectActivityResult.activityModel=actModel.get(0);
			selectActivityResult.sameCostActivitiesInfoList=null;
			return selectActivityResult;
		}
		// Both lists are sorted by id descending so that position i pairs the same activity; a
		// mismatch at any position means the two inputs do not hold the same ids. The sorted lists
		// hold the caller's objects, so later writes persist in actModel.
		List<ActivityModel> actModelCopy = actModel.stream().sorted(Comparator.comparing(ActivityModel::getActivityId).reversed()).collect(Collectors.toList());
		List<ActivityData> actDataCopy = actData.stream().sorted(Comparator.comparing(ActivityData::getActivityId).reversed()).collect(Collectors.toList());
		for(int i=0;i<actModelCopy.size();i++){
			long activityIdMode = actModelCopy.get(i).activityId;
			long activityIdData = actDataCopy.get(i).activityId;
			if(activityIdMode!=activityIdData){
				selectActivityResult.activityModel=actModel.get(0);
				selectActivityResult.sameCostActivitiesInfoList=null;
				return selectActivityResult;
			}else {
				// Carries the latest scores and flags from the data record onto the model.
				actModelCopy.get(i).changeScore = actDataCopy.get(i).changeScore;
				actModelCopy.get(i).isExcellent = actDataCopy.get(i).isExcellent;
				actModelCopy.get(i).nPvClick = actDataCopy.get(i).nPvClick;
				actModelCopy.get(i).nPvCost = actDataCopy.get(i).nPvCost;
				actModelCopy.get(i).score = actDataCopy.get(i).score;
				actModelCopy.get(i).subType = actDataCopy.get(i).subType;
				actModelCopy.get(i).cvrBias = actDataCopy.get(i).cvrBias;
			}
		}

		// Parallel lists in candiList order; the index returned by the selector addresses all of
		// them.
		ArrayList<Double> requests= new ArrayList<>();
		ArrayList<Double> rewards = new ArrayList<>();
		ArrayList<Double> counts = new ArrayList<>();
		ArrayList<Double> alphas = new ArrayList<>();
		ArrayList<Double> betas = new ArrayList<>();
		ArrayList<Double> changeScores = new ArrayList<>();
		ArrayList<Double> cvrBiass = new ArrayList<>();
		ArrayList<Long> activityIds = new ArrayList<>();
		ArrayList<Long> activityTypes = new ArrayList<>();
		
		ArrayList<Double> grpms=new ArrayList<>();
		ArrayList<Double> arpms=new ArrayList<>();
		ArrayList<Double> hrpms=new ArrayList<>();
		ArrayList<Boolean> excellents=new ArrayList<>();
		ArrayList<Integer> subTypes=new ArrayList<>();
		ArrayList<Double> scores=new ArrayList<>();
		
		List<ActivityModel> candiList=new ArrayList<>();
		double decay=Constant.DECAY;
		int size =0;
		HashMap<Long,RankInfo> mMap = new HashMap<Long,RankInfo>();
		// Maxima start at MIN_REWARD so normlize divides by at least 0.1.
		double maxG = Constant.MIN_REWARD;
		double maxH = Constant.MIN_REWARD;
		double maxA = Constant.MIN_REWARD;
		double minG =0;
		double minH = Constant.MIN_REWARD;
		double minA = Constant.MIN_REWARD;
		ActivityModel result = new ActivityModel();
		try{
			for(int i=0;i<actDataCopy.size();i++){
				// An id seen twice reuses and overwrites the same RankInfo, so the last record
				// wins.
				RankInfo info =mMap.containsKey(actDataCopy.get(i).activityId)?mMap.get(actDataCopy.get(i).activityId):new RankInfo();
				double grpm =actDataCopy.get(i).hisRequest.globalVal>0?actDataCopy.get(i).hisCost.globalVal/actDataCopy.get(i).hisRequest.globalVal:0;
				info.grpm=grpm;
				info.gexp=actDataCopy.get(i).hisRequest.globalVal;
				maxG=Math.max(grpm,maxG);
				
				double arpm = actDataCopy.get(i).hisRequest.appVal>0?actDataCopy.get(i).hisCost.appVal/actDataCopy.get(i).hisRequest.appVal:0;
				info.arpm=arpm;
                info.aexp=actDataCopy.get(i).hisRequest.appVal;
                // Only activities with more than 100 app requests can raise maxA; maxH below uses
                // the same rule for slot, while maxG takes every activity.
                if (info.aexp>100){
                    maxA=Math.max(arpm,maxA);
                }
                minA=Math.min(arpm,minA);
				
				double hrpm =actDataCopy.get(i).hisRequest.slotVal>0?actDataCopy.get(i).hisCost.slotVal/actDataCopy.get(i).hisRequest.slotVal:0;
				info.hrpm=hrpm;
                info.hexp=actDataCopy.get(i).hisRequest.slotVal;
                if (info.hexp>100){
                    maxH=Math.max(hrpm,maxH);
                }
                minH=Math.min(hrpm,minH);
                mMap.put(actDataCopy.get(i).activityId,info);
			}
			for(int i=0;i<actDataCopy.size();i++){
				requests.add(actDataCopy.get(i).hisRequest.slotVal);
				double hrpm =mMap.get(actDataCopy.get(i).activityId).hrpm;
				double arpm =mMap.get(actDataCopy.get(i).activityId).arpm;
				double grpm =mMap.get(actDataCopy.get(i).activityId).grpm;
				


				hrpms.add(hrpm);
				arpms.add(arpm);
				grpms.add(grpm);
				excellents.add(actDataCopy.get(i).isExcellent);
				subTypes.add(actDataCopy.get(i).subType);
				scores.add(actDataCopy.get(i).score);
				cvrBiass.add(actDataCopy.get(i).cvrBias);
				double reward = Constant.MIN_REWARD;
				double sconfidence=Math.min(actDataCopy.get(i).hisRequest.slotVal/100,1);
				double aconfidence=Math.min(actDataCopy.get(i).hisRequest.appVal/100,1);
				// The weights sum to 1, and each term is capped by normlize at 0.8, 0.7 or 0.6, so
				// the reward stays at most 0.8 before squaring. Example: s = 1, hrpm = 0.5 and
				// maxH = 1 give min(0.4*0.8/1, 0.8) = 0.32, squared to 0.1024.
				reward=sconfidence*normlize(hrpm*0.8, maxH, 0.8)+(1.0-sconfidence)*aconfidence*normlize(arpm*0.7,maxA,0.7)+(1.0-sconfidence-(1.0-sconfidence)*aconfidence)*normlize(grpm*0.5, maxG, 0.6);
				reward=reward*reward;
				reward=Math.max(reward, 0.0);
				// Decayed reward/count feed the Beta distribution parameters for Thompson sampling
				actModelCopy.get(i).reward=actModelCopy.get(i).reward*decay+reward;
				actModelCopy.get(i).count=actModelCopy.get(i).count*decay+1;
				actModelCopy.get(i).alpha=1.5+actModelCopy.get(i).reward;
				actModelCopy.get(i).beta=2.0+(actModelCopy.get(i).count-actModelCopy.get(i).reward);

				rewards.add(actModelCopy.get(i).reward);
				counts.add(actModelCopy.get(i).count);
				alphas.add(actModelCopy.get(i).alpha);
				betas.add(actModelCopy.get(i).beta);
				activityIds.add(actModelCopy.get(i).activityId);
				activityTypes.add(actModelCopy.get(i).activityType);
				changeScores.add(actModelCopy.get(i).changeScore);
				candiList.add(actModelCopy.get(i));
			}
			int numMachines =candiList.size();
            SelectInfoDetail selectInfoDetail = selectMachineWithChangeScore(alphas, betas, activityTypes,activityIds,changeScores,numMachines,hrpms,arpms,grpms,requests,excellents,subTypes,scores,cvrBiass);

            int selectedActivityIndex = selectInfoDetail.index;
			// The chosen model gets the code of the rule that picked it.
			result=candiList.get(selectedActivityIndex);
			result.strategyType=selectInfoDetail.strategyType;
			double maxChangeScore=selectInfoDetail.maxChangeScore;

			List<SameCostActivitiesInfo> sameCostActivitiesInfoList=new ArrayList<>();
			ArrayList<SelectPoolInfo> sameCostcondi=selectInfoDetail.condi;
			// condi is empty only when no candidate was sampled; the result is then candiList's
			// first element and the list is empty.
			if(sameCostcondi.size()>0){
				// The reference is the highest sampled reward, so diffReward is 0 for the sample
				// leader and negative below it. diffChangeScore is likewise at most 0.
				double selectedActivityReward=sameCostcondi.get(0).getReward();
				int sameCostActivityCnt=sameCostcondi.size();
				for(SelectPoolInfo selectInfo:sameCostcondi){
					SameCostActivitiesInfo sameCostActivitiesInfo = new SameCostActivitiesInfo();
					Long activityId=selectInfo.getActivityId();
					Long activityType=selectInfo.getActivityType();
					int ifSelected=0;
					// A band rule can pick a candidate ranked below fifth; then no entry is marked
					// selected.
					if(selectInfo.getIndex()==selectedActivityIndex){
                        ifSelected=1;
                    }
					int index=selectInfo.getIndex();
					double mabReward=selectInfo.getReward();
					double changeScore=selectInfo.getChangeScore();
					
					double hrpm=selectInfo.getHrpm();
					double arpm=selectInfo.getArpm();
					double grpm=selectInfo.getGrpm();
					int subType = selectInfo.getSubType();
					boolean excellent = selectInfo.isExcellent();

					double diffReward=selectInfo.getReward()-selectedActivityReward;
					double diffChangeScore=selectInfo.getChangeScore()-maxChangeScore;
					sameCostActivitiesInfo.activityId=activityId;
					sameCostActivitiesInfo.sameActivityCnt=sameCostActivityCnt;
					sameCostActivitiesInfo.activityType=activityType;
					sameCostActivitiesInfo.ifSelected=ifSelected;
					sameCostActivitiesInfo.mabReward=mabReward;
					sameCostActivitiesInfo.changeScore = changeScore;
					sameCostActivitiesInfo.index=index;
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
			selectActivityResult.activityModel=result;
			selectActivityResult.sameCostActivitiesInfoList =sameCostActivitiesInfoList ;
			mMap.clear();
			return selectActivityResult;
		}catch(Exception e){
			e.printStackTrace();
			logger.error("error:",e);
			logger.error(e.getMessage(), e);
			logger.error("error, size:{},candi:{},list:{},", size, JSON.toJSONString(candiList), JSON.toJSONString(result));
		}
		return null;

	}

    /**
     * Scores conversions for one activity's adverts. Form and non-form clicks are Wilson-bounded
     * separately, and the non-form bound is scaled by 0.2 times min(2.5, 0.06/cvr). Example: cvr
     * 0.03 gives a factor of 2, cvr 0.01 is capped at 2.5, and cvr 0 gives 1. The global rates are
     * plain ratios, stored but not merged.
     */
    public static ActivityChangeVal calChangeScoreMergeAbsolute(List<AdvertWithType> ads, double cvr) {

	    double changeScoreBias=0.06;
	    ActivityChangeVal activityChangeVal = new ActivityChangeVal();
        double changeScoreMerge=0.0;
        double changeScoreForms=0.0;
        double changeScoreNotForms=0.0;
        double changeScoreFormsGlobal=0.0;
        double changeScoreNotFormsGlobal=0.0;
        double sumClickForms=0;
        double sumEffectPVForms=0;
        double sumClickNotForms=0;
        double sumEffectPVNotForms=0;

        double sumGlobalClickForms=0;
        double sumGlobalEffectPVForms=0;
        double sumGlobalClickNotForms=0;
        double sumGlobalEffectPVNotForms=0;

        Long formsAdvertCnt=0L;
        Long notFormsAdvertCnt=0L;
        for(AdvertWithType ad:ads){
            if(ad.ifForms==1){
                sumClickForms+=ad.getClick();
                sumEffectPVForms+=ad.getEffectPV();

                sumGlobalClickForms+=ad.getGlobalClick();
                sumGlobalEffectPVForms+=ad.getGlobalEffectPV();

                formsAdvertCnt++;
            }else{
                sumClickNotForms+=ad.getClick();
                sumEffectPVNotForms+=ad.getEffectPV();

                sumGlobalClickNotForms+=ad.getGlobalClick();
                sumGlobalEffectPVNotForms+=ad.getGlobalEffectPV();

                notFormsAdvertCnt++;
            }
        }
        // When effects are not below clicks, successes are capped at clicks, giving the bound for
        // a rate of 1.
        if(sumClickForms>sumEffectPVForms){
            changeScoreForms=WilsonInterval.wilsonCalc(sumEffectPVForms,sumClickForms).lowerBound;
        }else{
            changeScoreForms=WilsonInterval.wilsonCalc(sumClickForms,sumClickForms).lowerBound;
        }
        if(sumClickNotForms>sumEffectPVNotForms){
            changeScoreNotForms=WilsonInterval.wilsonCalc(sumEffectPVNotForms,sumClickNotForms).lowerBound;
        }else{
            changeScoreNotForms=WilsonInterval.wilsonCalc(sumClickNotForms,sumClickNotForms).lowerBound;
        }
        changeScoreFormsGlobal=sumGlobalClickForms>0?1.0*sumGlobalEffectPVForms/sumGlobalClickForms:0;
        changeScoreNotFormsGlobal=sumGlobalClickNotForms>0?1.0*sumGlobalEffectPVNotForms/sumGlobalClickNotForms:0;

        // Non-form conversions are down-weighted, scaled by how the overall cvr compares to the bias
        double wcvr=cvr>0?changeScoreBias/cvr:1.00;
        changeScoreMerge=changeScoreForms+0.2*changeScoreNotForms*Math.min(2.5,wcvr);
        activityChangeVal.sumClickForms=sumClickForms;
        activityChangeVal.sumEffectPVForms=sumEffectPVForms;
        activityChangeVal.sumClickNotForms=sumClickNotForms;
        activityChangeVal.sumEffectPVNotForms=sumEffectPVNotForms;

        activityChangeVal.sumGlobalClickForms=sumGlobalClickForms;
        activityChangeVal.sumGlobalEffectPVForms=sumGlobalEffectPVForms;
        activityChangeVal.sumGlobalClickNotForms=sumGlobalClickNotForms;
        activityChangeVal.sumGlobalEffectPVNotForms=sumGlobalEffectPVNotForms;

        activityChangeVal.changeScoreForms=changeScoreForms;
        activityChangeVal.changeScoreNotForms=changeScoreNotForms;
        activityChangeVal.changeScoreFormsGlobal=changeScoreFormsGlobal;
        activityChangeVal.changeScoreNotFormsGlobal=changeScoreNotFormsGlobal;

        activityChangeVal.formsAdvertCnt=formsAdvertCnt;
        activityChangeVal.notFormsAdvertCnt=notFormsAdvertCnt;
        activityChangeVal.changeScoreMerge=changeScoreMerge;
        return activityChangeVal;
    }


	/**
	 * Scales val so that max maps to limit, capped at limit: val 0.4, max 1 and limit 0.8 give
	 * 0.32. max must be nonzero.
	 */
	public static double normlize(double val,double max,double limit){
		return Math.min(val*limit/max,limit);
	}
	
    /**
     * Maps val linearly from [min, max] to [lower, upper] when 0 <= lower < upper <= 1; otherwise
     * it maps to [0.2, 0.8].
     */
    public static double normlize(double val,double min,double max,double lower,double upper){
        return (upper>lower&&upper<=1&&lower>=0)?((upper-lower)*(val-min)/(max-min)+lower):0.6*(val-min)/(max-min)+0.2;
	}
	
    /**
     * All lists are parallel, with indices 0 to numMachines - 1. Activities whose type is 21 are
     * never sampled. Each other activity gets a theta drawn by BetaDistribution.BetaDist from its
     * alpha and beta.
     */
    private static SelectInfoDetail selectMachineWithChangeScore(List<Double> alphas,List<Double> betas,List<Long> activityTypes,List<Long>  activityIds,List<Double> changeScores,int numMachines,
                                                                List<Double> hrpms,List<Double> arpms,List<Double> grpms,List<Double> requests,List<Boolean> excellents,List<Integer> subTypes,List<Double > scores,List<Double> cvrBiass){
	    SelectInfoDetail selectInfoDetail =new SelectInfoDetail();
	    ArrayList<SelectPoolInfo> sinfos=new ArrayList<>();
		for(int i=0;i<numMachines;i++){
            if(activityTypes.get(i)!=21) {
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
				sinfo.setExcellent(excellents.get(i));
                sinfo.setSubType(subTypes.get(i));
				sinfo.setCvrBias(cvrBiass.get(i));
                sinfos.add(sinfo);
            }
		}
		if(sinfos.size()>0) {
				// The highest changeScore among sampled candidates, reported for diffChangeScore.
				double maxChangeScore = sinfos.stream().sorted(Comparator.comparing(SelectPoolInfo::getChangeScore).reversed()).collect(Collectors.toList()).get(0).getChangeScore();
				// Candidates ordered by sampled theta, best first; condi is always this order's
				// first five.
				List<SelectPoolInfo> ranks = sinfos.stream().sorted(Comparator.comparing(SelectPoolInfo::getReward).reversed()).collect(Collectors.toList());
				// Walk candidates by sampled reward; strategyType records which rule picked the activity
				for (int i = 0; i < ranks.size(); i++) {
					// Bands use slot requests. Under 100, an excellent candidate wins with 2%
					// chance, or one with changeScore below 0.8 times cvrBias wins with 0.1%. From
					// 100 to 500, tighter random rules apply. Above 500, the first candidate with
					// changeScore of at least 0.8 times cvrBias wins outright. Example: 800
					// requests, 0.05 against bias 0.1 is skipped, since 0.05 < 0.08.
					if (ranks.get(i).getRequest() < 100) {
                        if (ranks.get(i).isExcellent() && Math.random() < 0.02) {
                            selectInfoDetail.condi=new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                            selectInfoDetail.index = ranks.get(i).getIndex();
                            selectInfoDetail.maxChangeScore = maxChangeScore;
                            selectInfoDetail.strategyType = 1;
                            break;
                        }

                        if ((ranks.get(i).getChangeScore() < ranks.get(i).getCvrBias() * 0.8) && (Math.random() < 0.001)) {
                            selectInfoDetail.condi=new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                            selectInfoDetail.index = ranks.get(i).getIndex();
                            selectInfoDetail.maxChangeScore = maxChangeScore;
                            selectInfoDetail.strategyType = -1;
                            break;
                        }
                    } else if (ranks.get(i).getRequest() >= 100 && ranks.get(i).getRequest() <= 500) {
                        // Random draws are made per candidate in rank order, so a candidate lower
                        // in the list can win only if no earlier one fired.
                        if (ranks.get(i).isExcellent() && (i > 0 && i < 5) && Math.random() < 0.01) {
                            selectInfoDetail.condi=new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                            selectInfoDetail.index = ranks.get(i).getIndex();
                            selectInfoDetail.maxChangeScore = maxChangeScore;
                            selectInfoDetail.strategyType = 2;
                            break;
                        }
                        if (ranks.get(i).isExcellent() && i < 20 && Math.random() < 0.001) {
                            selectInfoDetail.condi=new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                            selectInfoDetail.index = ranks.get(i).getIndex();
                            selectInfoDetail.maxChangeScore = maxChangeScore;
                            selectInfoDetail.strategyType = 3;
                            break;
                        }

                        if ((ranks.get(i).getChangeScore() < ranks.get(i).getCvrBias() * 0.8) && Math.random() < 0.0002) {
                            selectInfoDetail.condi=new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                            selectInfoDetail.index = ranks.get(i).getIndex();
                            selectInfoDetail.maxChangeScore = maxChangeScore;
                            selectInfoDetail.strategyType = -2;
                            break;
                        }
                    } else {
                        if (ranks.get(i).getChangeScore() >= ranks.get(i).getCvrBias() * 0.8) {
                            selectInfoDetail.condi=new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                            selectInfoDetail.index = ranks.get(i).getIndex();
                            selectInfoDetail.maxChangeScore = maxChangeScore;
                            selectInfoDetail.strategyType = 4;
                            break;
                        }
                    }
                }
				// strategyType stays 0 when no rule fired; the sample leader is chosen.
				if(selectInfoDetail==null||selectInfoDetail.strategyType==0){
                    selectInfoDetail.index = ranks.get(0).getIndex();
                    selectInfoDetail.maxChangeScore = maxChangeScore;
                    selectInfoDetail.condi=new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                    selectInfoDetail.strategyType = 5;
					return selectInfoDetail;
				}else{
                    return selectInfoDetail;
                }



        } else{
        // No candidate was sampled: index 0 is returned with strategyType 0, an empty shortlist
        // and the first changeScore.
        selectInfoDetail.index=0;
        }
        selectInfoDetail.maxChangeScore=changeScores.get(0);
        selectInfoDetail.condi=new ArrayList<>();
        selectInfoDetail.strategyType=0;
        return selectInfoDetail;
    }

    /**
     * Copies the three request, click and cost levels into fresh Val objects. Excellent fields
     * come from exHashMap, or from a new ExcellentActivity's defaults when the id is absent.
     * isExcellent is true only for ids in exActs.
     */
    private static ActivityInfoModel fillData(ActivityInfoData act, Set<Long> actIds, Map<Long, ExcellentActivity> exHashMap) {
		ActivityInfoModel actM=new ActivityInfoModel();
		actM.activityId=act.activityId;
		actM.slotId=act.slotId;
		actM.appId=act.appId;
		actM.hisClick=new Val();
		actM.hisClick.globalVal=act.click.globalVal;
		actM.hisClick.appVal=act.click.appVal;
		actM.hisClick.slotVal=act.click.slotVal;
		
		actM.hisCost=new Val();
		actM.hisCost.globalVal=act.cost.globalVal;
		actM.hisCost.appVal=act.cost.appVal;
		actM.hisCost.slotVal=act.cost.slotVal;
		
		actM.hisRequest=new Val();
		actM.hisRequest.globalVal=act.request.globalVal;
		actM.hisRequest.appVal=act.request.appVal;
		actM.hisRequest.slotVal=act.request.slotVal;
		actM.subType=act.subType;
        actM.isExcellent=actIds.contains(act.activityId);
        actM.nPvClick=exHashMap.getOrDefault(act.activityId,new ExcellentActivity()).getnPvClick();
        actM.nPvCost=exHashMap.getOrDefault(act.activityId,new ExcellentActivity()).getnPvCost();
        actM.nCvrForm=exHashMap.getOrDefault(act.activityId,new ExcellentActivity()).getnFormCvr();
        actM.nCvrNotForm=exHashMap.getOrDefault(act.activityId,new ExcellentActivity()).getnNotFormCvr();
        actM.nCvr=exHashMap.getOrDefault(act.activityId,new ExcellentActivity()).getnCvr();
        actM.score=exHashMap.getOrDefault(act.activityId,new ExcellentActivity()).getScore();
		return actM;
	}
}
