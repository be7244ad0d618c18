/*
 * Re-ranks recommendation candidates into a list of weighted, ranked results. Rank rules and
 * traffic-percent rules from the rule list are first indexed by ad id. Candidates are then split
 * into tag, app and hot groups, and each group gets a share of weight based on its size; these
 * shares are normalised. Within a group, weight is spread by rankScore through setAdvertWeight, or
 * by rule percent for tag ads that have a percent rule. Tag ads with a rank rule keep their fixed
 * rank, and every other ad is sorted by weight and numbered into the positions that remain.
 */
package cn.com.talrevex.nezha.engine.biz.service.bo;

import cn.com.talrevex.nezha.engine.api.dto.RuleDto;
import cn.com.talrevex.nezha.engine.api.enums.RuleTypeEnum;
import cn.com.talrevex.nezha.engine.biz.support.ComparatorAdvertResortVoByWeight;
import cn.com.talrevex.nezha.engine.biz.support.SortRuleParse;
import cn.com.talrevex.nezha.engine.biz.support.TranToVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertCandVo;
import cn.com.talrevex.nezha.engine.biz.vo.AdvertResortVo;

import cn.com.talrevex.nezha.engine.api.enums.RecommendTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ReRankingBo {
   private Logger logger = LoggerFactory.getLogger(ReRankingBo.class); 
    /**
     * 分流rerank服务逻辑
     * @param sortRuleList 分流规则
     * @param advertCandVoList 广告候选
     */
    public List<AdvertResortVo> reRanking(List<RuleDto> sortRuleList,List<AdvertCandVo> advertCandVoList){
        // advertResortVoList collects the ads ranked by weight, while advertResortVoRankList
        // starts with the fixed-rank ads and is the list returned once the weight-ranked ads are
        // appended.
        List<AdvertResortVo>  advertResortVoList = new ArrayList<AdvertResortVo>();
        List<AdvertResortVo>  advertResortVoRankList = new ArrayList<AdvertResortVo>();
        // Both maps store the index of the rule within sortRuleList, not the parsed value, so
        // later steps re-parse from that index; if an ad has two valid rules of one type, the
        // later index overwrites the earlier one.
        Map<Long,Integer> percentRuleMap = new HashMap<Long,Integer>();
        Map<Long,Integer> rankRuleMap = new HashMap<Long,Integer>();
        
        //  分流规则预处理，获取排名规则，流量规则
        if(sortRuleList != null){
            // One try wraps the whole loop, so an exception on one rule stops parsing at that rule
            // but keeps every entry already put in the maps.
            try{
                for(int i=0;i<sortRuleList.size();i++){
                     RuleDto ruleDto = sortRuleList.get(i);
                     //排名规则预处理
                     if(ruleDto.getRuleType() == RuleTypeEnum.RANK_POSITION.getType()){       
                         Integer rank = SortRuleParse.parseRank(ruleDto.getRuleValue());
                         // Only ranks from 1 to 200 are recorded; a rank of 0, a negative rank, a
                         // rank above 200 or an unparsable rank leaves the ad without a rank rule.
                         if(rank != null && rank>0 && rank<= 200){
                             rankRuleMap.put(ruleDto.getAdId(), i);
                         };
                     }
                     //流量规则预处理
                     if(ruleDto.getRuleType() == RuleTypeEnum.PERCENT_SCORE.getType()){ 
                         Double percent = SortRuleParse.parsePercent(ruleDto.getRuleValue());
                         if(percent != null && percent>0 && percent<=1){
                              percentRuleMap.put(ruleDto.getAdId(), i);
                         };
                     }
                }
            } catch (Exception e) {  
                logger.error("reRankingService.reRanking  parse sort rule list happen error", e);
            } 
        }
        
        
        /*分离候选，分别设置权重
         * 1、tag召回候选集合
         * 2、app召回候选集合
         * 3、热门召回候选集合
         */
        List<AdvertCandVo> tagAdvertCandVoList = new ArrayList<AdvertCandVo>();
        List<AdvertCandVo> appAdvertCandVoList = new ArrayList<AdvertCandVo>();
        List<AdvertCandVo> hotAdvertCandVoList = new ArrayList<AdvertCandVo>();
        // A candidate whose recommend type matches none of the three indexes lands in no group and
        // is absent from the result.
        for(AdvertCandVo advert :advertCandVoList){
            if(advert.getRecommendType() == RecommendTypeEnum.RECOMMEND_BY_TAGS.getIndex()){
                tagAdvertCandVoList.add(advert);
            }   
            if(advert.getRecommendType() == RecommendTypeEnum.RECOMMEND_BY_APP.getIndex()){
                appAdvertCandVoList.add(advert);
            }  
            if(advert.getRecommendType() == RecommendTypeEnum.RECOMMEND_BY_HOT.getIndex()){
                hotAdvertCandVoList.add(advert);
            }
        }
        /*根据广告集合长度动态分配流量权重，最后归一化
         * 1、tag召回权重  min(长度/8+0.1, 1)
         * 2、app召回权重  剩余权重*min(长度/10, 1)
         * 3、热门召回权重  剩余权重*min(长度/15, 1)
         */
        double tagListWeight = 0.0;
        double appListWeight = 0.0;
        double hotListWeight = 0.0;
        double totalWeight = 1.0;
        // Example: 4 tag ads gives min(4/8+0.1, 1) = 0.6; 8 or more tag ads reach the cap of 1,
        // which leaves zero weight for the app and hot groups.
        if(tagAdvertCandVoList.size()>0){
            tagListWeight = Math.min((tagAdvertCandVoList.size()+0.0)/8 + 0.1,1);
        }
        if(appAdvertCandVoList.size()>0){
            // App takes only the share tag leaves; continuing the example, 5 app ads give
            // 0.4*min(5/10, 1) = 0.2.
            appListWeight = (1-tagListWeight)*Math.min((appAdvertCandVoList.size()+0.0)/10,1);
        }
        if(hotAdvertCandVoList.size()>0){
            // Hot gets a fraction of what tag and app leave over, so with no hot ads the three
            // weights can sum to less than 1.
            hotListWeight = (1-tagListWeight-appListWeight)*Math.min((hotAdvertCandVoList.size()+0.0)/15,1);
        }
        System.out.println("weight "+tagListWeight+","+appListWeight+","+hotListWeight);
        // Normalising makes the group weights sum to 1; for example, 0.6 and 0.2 with no hot ads
        // become 0.75 and 0.25.
        totalWeight = tagListWeight+appListWeight+hotListWeight;
        tagListWeight /= totalWeight;
        appListWeight /= totalWeight;
        hotListWeight /= totalWeight;
        System.out.println("weight "+tagListWeight+","+appListWeight+","+hotListWeight);
        /**确定tag召回带设定流量规则和排名规则的广告组
         * 1、tag召回候选集合切分为带流量规则候选集合和不带流量规则集合
         * 2、计算流量规则比例总和
         * 3、记录排名规则
         */

        Map<Long,Integer> tagRankMap = new HashMap<Long,Integer>();
        List<AdvertCandVo> tagAdvertCandVoScoreSubList = new ArrayList<AdvertCandVo>();
        List<AdvertCandVo> tagAdvertCandVoPercentSubList = new ArrayList<AdvertCandVo>();
        double tagPercentRuleTotal = 0.0;
        try {
            // Rank and percent rules are applied only to tag-group candidates; app and hot
            // candidates that have rules are weighted like any others.
            for(AdvertCandVo advertCandVo :tagAdvertCandVoList){
                //若广告带排名规则，加入tagRankMap
                if(rankRuleMap.containsKey(advertCandVo.getAdvertId())){
                    Integer position = rankRuleMap.get(advertCandVo.getAdvertId());
                    Integer rank = SortRuleParse.parseRank(sortRuleList.get(position).getRuleValue());
                    if(rank != null){
                        tagRankMap.put(advertCandVo.getAdvertId(), rank);
                    }
                }
                if(percentRuleMap.containsKey(advertCandVo.getAdvertId())){
                    Integer position = percentRuleMap.get(advertCandVo.getAdvertId());
                    Double percent = SortRuleParse.parsePercent(sortRuleList.get(position).getRuleValue());
                    if(percent != null){
                        tagPercentRuleTotal+=percent;
                        tagAdvertCandVoPercentSubList.add(advertCandVo);
                    }
                }else{
                    // Tag ads with no valid percent rule are weighted by rankScore below; an ad
                    // that has a percent rule goes only to the percent sublist.
                    tagAdvertCandVoScoreSubList.add(advertCandVo);
                }
            }
        } catch (Exception e) {
            logger.error("reRankingService.reRanking  calculate tag rule sub list happen error", e);
        }

        //若tag召回存在未设置流量规则的候选，计算其权重
        if( tagAdvertCandVoScoreSubList.size()>0){
            // Score-based tag ads share whatever part of the tag weight the percent rules leave;
            // with percents 0.3 and 0.2 they split 0.5 of tagListWeight in proportion to
            // rankScore.
            List<AdvertResortVo> tagAdvertResortVoList = setAdvertWeight(tagAdvertCandVoScoreSubList,tagListWeight*Math.max((1-tagPercentRuleTotal), 0));
            if(tagAdvertResortVoList != null)
                advertResortVoList.addAll(tagAdvertResortVoList);
        } 
        
        //若tag召回存在设置流量规则的候选，计算其权重
        if( tagAdvertCandVoPercentSubList.size()>0){
            double percentAdjust = 1;
            // With score-based ads present and total percent at most 1, percents are used as given
            // (0.3 and 0.2 of tag weight). With no score-based ads they are rescaled by their
            // total (0.3/0.5 = 0.6, 0.2/0.5 = 0.4), and a total above 1 is also rescaled so it
            // sums to 1.
            if(tagAdvertCandVoScoreSubList.size() == 0 || tagPercentRuleTotal > 1)
                 percentAdjust = tagPercentRuleTotal;
            try {
                for(AdvertCandVo advertCandVo : tagAdvertCandVoPercentSubList){ 
                    Integer position = percentRuleMap.get(advertCandVo.getAdvertId());
                    Double percent = SortRuleParse.parsePercent(sortRuleList.get(position).getRuleValue());
                    if(percent != null){
                        advertResortVoList.add(TranToVo.toAdvertResortVo(advertCandVo.getAdvertId(),(percent/percentAdjust)*tagListWeight, advertCandVo.getRecommendType()));
                    }
               }
            }catch (Exception e) {
                logger.error("reRankingService.reRanking  tag update weight by rankScore happen error", e);
            }
        }      
        
        // The app and hot weights are zero when their groups are empty, so this check skips
        // calling setAdvertWeight for a group with no candidates.
        if(appListWeight>0){
            List<AdvertResortVo> appAdvertResortVoList = setAdvertWeight(appAdvertCandVoList, appListWeight);
            if(appAdvertResortVoList != null)
                advertResortVoList.addAll(appAdvertResortVoList);
        } 
        
        if(hotListWeight>0){
            List<AdvertResortVo> hotAdvertResortVoList = setAdvertWeight(hotAdvertCandVoList, hotListWeight);
            if(hotAdvertResortVoList != null)
                advertResortVoList.addAll(hotAdvertResortVoList);
        }
        
        
        // tagRuleRankList is only filled and is not read anywhere in this method.
        List<Integer> tagRuleRankList = new ArrayList<Integer>();
        /*tag排名规则广告处理
         * 
         */
        try {
            Iterator<AdvertResortVo>  iter = advertResortVoList.iterator();    
            while (iter.hasNext()) {
                AdvertResortVo advertResortVo = iter.next();
                // An ad with a rank rule is moved out, with its rank fixed by the rule, so its
                // computed weight no longer affects its position.
                if(tagRankMap.containsKey(advertResortVo.getAdvertId())){
                    Integer rank =   tagRankMap.get(advertResortVo.getAdvertId());
                    advertResortVo.setRank(rank);
                    tagRuleRankList.add(rank);
                    advertResortVoRankList.add(advertResortVo);
                    iter.remove(); 
                }
            }
        }catch (Exception e) {
            logger.error("reRankingService.reRanking  tag update rank by rank rule  happen error", e);
        }
        
        //未有排名规则的广告按权重排序
        Comparator<AdvertResortVo> tagCmp = new ComparatorAdvertResortVoByWeight();
        // Only ads without a rank rule are sorted here, and the comparator's order decides which
        // ad gets the lowest free rank.
        Collections.sort(advertResortVoList,tagCmp);
        
        /*未有排名规则广告更新rank，跳过已被排名规则占用的位置
         * 
         */
        try {
            int i=1;
            for(AdvertResortVo advertResortVo : advertResortVoList){
                // Positions held by rank rules are skipped, even when that ad produced no entry;
                // with fixed ranks 2 and 3, the sorted ads get 1, 4, 5 and so on.
                while(tagRankMap.containsValue(i)){
                     i++;    
                }
                advertResortVo.setRank(i);
                i++;
            }
            //广告综合带排序规则和不带排序规则之后生成的advertResortVoList
            advertResortVoRankList.addAll(advertResortVoList);
        }catch (Exception e) {
            logger.error("reRankingService.reRanking  list mergining  happen error", e);
        }
        
        // Fixed-rank ads come first in the order they were found, then the sorted ads, so the list
        // order can differ from the rank values set on its entries.
        return advertResortVoRankList;
    }
    
    
    /**
     * Spreads totolWeight across the ads in proportion to their positive rankScore. It returns
     * null when the input is null or empty, or when no ad has a positive score, and every caller
     * checks for that null.
     */
    private  List<AdvertResortVo> setAdvertWeight( List<AdvertCandVo> advertCandVoList,double totolWeight){
        List<AdvertResortVo> advertResortVoList = new ArrayList<AdvertResortVo>();
        double totalScore = 0.0;
        if(advertCandVoList == null || advertCandVoList.size() == 0){
            logger.warn("reRankingService.setAdTrafficDist input empty");
            return null;
        }  
        for(AdvertCandVo recommendVo : advertCandVoList){
            // Only positive scores count toward the total, so a negative score cannot shrink the
            // other ads' shares.
            if(recommendVo.getRankScore()>0)
                totalScore+=recommendVo.getRankScore();
        }
        if(totalScore<=0){
            logger.warn("reRankingService.setAdTrafficDist  input invalid,totalScore <= 0.0 ");
            return null;
        }  
        for(AdvertCandVo recommendVo : advertCandVoList){
            // Example: scores 3, 1 and -2 with totolWeight 0.5 give a total of 4 and weights
            // 0.375, 0.125 and 0; the shares always add up to totolWeight.
            if(recommendVo.getRankScore()>=0){
                AdvertResortVo advertCandVo = TranToVo.toAdvertResortVo(recommendVo.getAdvertId(),recommendVo.getRankScore()/totalScore*totolWeight, recommendVo.getRecommendType());
                if(advertCandVo != null)
                    advertResortVoList.add(advertCandVo);
            }else{
                 AdvertResortVo advertCandVo = TranToVo.toAdvertResortVo(recommendVo.getAdvertId(),0, recommendVo.getRecommendType()); 
                if(advertCandVo != null)
                    advertResortVoList.add(advertCandVo);
            }
        }
        return  advertResortVoList;
    }
    
}
