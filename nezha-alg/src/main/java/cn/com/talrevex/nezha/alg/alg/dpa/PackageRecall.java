/*
 * Scores candidate packages and returns a ranked recall list. ucbPackage is the main path: it
 * combines a normalised global cost-per-request rate with an exploration bonus and adds slot-level
 * terms when a package has slot cost. It then fills the result with the best few packages per tag
 * before topping up from the overall ranking, removing duplicates by package id. The match
 * wrappers fix topN, recall type and per-tag count. matchPackage ranks separately by Wilson lower
 * bound, with a random boost for new packages.
 */
package cn.com.talrevex.nezha.alg.alg.dpa;

import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageIdDo;
import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageRecallDo;
import cn.com.talrevex.nezha.alg.common.model.activityrecommend.WilsonInterval;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PackageRecall {

    private static final Logger logger = LoggerFactory.getLogger(PackageRecall.class);
    /**
     * Orders by match score, higher first. It never returns 0, so ties compare as -1. A
     * PriorityBlockingQueue built with it yields the highest score on poll.
     */
    private static Comparator<PackageRecallDo> iComparator = new Comparator<PackageRecallDo>() {
        @Override
        public int compare(PackageRecallDo o1, PackageRecallDo o2) {
            return o2.getMatchScore() > o1.getMatchScore() ? 1 : -1;
        }
    };

    public static List<PackageRecallDo> matchSkin(List<PackageInfoDo> pks){
        // Top 10 packages, type 0 keys tags by skin tag id, and one package is taken per tag.
        return ucbPackage(pks, 10, 0, 1);
    }

    public static List<PackageRecallDo> matchPrize(List<PackageInfoDo> pks){
        // No per-tag count is passed, so tagN is 0 and only the overall ranking applies.
        return ucbPackage(pks, 100, 2);
    }

    public static List<PackageRecallDo> matchTitle(List<PackageInfoDo> pks){
        // Types 4, 6 and 8 set no tag id, so only the overall ranking applies here.
        return ucbPackage(pks, 1, 4);
    }

    public static List<PackageRecallDo> matchSubTitle(List<PackageInfoDo> pks){
        return ucbPackage(pks, 1, 6);
    }

    public static List<PackageRecallDo> matchPackageAct(List<PackageInfoDo> pks){
        return ucbPackage(pks, 50, 8);
    }

    /**
     * Returns null on empty input. New packages may be placed first without a match score. All
     * other packages are ranked by Wilson lower bound, and the result is limited to topN entries,
     * new packages included.
     */
    public static List<PackageRecallDo> matchPackage(List<PackageInfoDo> pks, int topN, int topK, int recallType){
        if(AssertUtil.isAnyEmpty(pks)){
            logger.error("PackageRecall matchTitle input params is null");
            return null;
        }
        List<PackageRecallDo> result = new ArrayList<>();
        Queue<PackageRecallDo> pkrs = new PriorityBlockingQueue<>(pks.size(),iComparator);
        Set<PackageIdDo> ids = new HashSet<>();
        int supportIdLen = 0;
        for(PackageInfoDo pk : pks){
            PackageRecallDo pkrd = new PackageRecallDo();
            pkrd.setPackageInfoDo(pk);
            // 25,920,000 ms is 7.2 hours. A qualifying new package has a 10% chance to be added,
            // up to topK of them. Its matchScore and matchType are never set.
            if(pk.getRequest() < 10 && System.currentTimeMillis()- pk.getPackageIdDo().getCreateTime() < 25920000L){//冷启动阶段，对新物品进行提权
                if(Math.random() < 0.1 && supportIdLen < topK){
                    result.add(pkrd);
                    ids.add(pk.getPackageIdDo());
                    ++ supportIdLen;
                }
            } else {
                // The Wilson lower bound is computed from cost/100 against the request count.
                double matchScore = WilsonInterval.wilsonCalc(pk.getCost() / 100,pk.getRequest()).lowerBound;
                pkrd.setMatchScore(matchScore);
                pkrd.setMatchType(recallType);
                pkrs.add(pkrd);
            }
        }
        // Polls the highest score first. The topN check runs after each poll, and packages already
        // added by the new-package step are skipped.
        for(int i=0, n = pkrs.size(); i < n; i++){
            PackageRecallDo pr = pkrs.poll();
            if(result.size() >= topN)
                break;
            if(!ids.contains(pr.getPackageInfoDo().getPackageIdDo()))
                result.add(pr);
        }

        return result;
    }
    /**
     * 召回的topN个package
     * 如果一个标签中有多个package，向下取tagN个放入召回结果
     * 当标签多于topN时，按照topN进行候选集的截断
     * @param pks 候选package
     * @param args topN, recallType, 可选的tagN
     * @return 召回结果，pks为空时返回null
     */
    public static List<PackageRecallDo> ucbPackage(List<PackageInfoDo> pks, int... args){
        List<PackageRecallDo> result = new ArrayList<>();
        if(AssertUtil.isAnyEmpty(pks)){
            logger.error("PackageRecall ucbPackage input params is null");
            return null;
        }
        // With fewer than two args, an empty list is returned rather than null.
        if(args.length >= 2 ){
            int topN = args[0];
            int recallType = args[1];
            int tagN = args.length >= 3 ? args[2] : 0;
            Queue<PackageRecallDo> pkrs = new PriorityBlockingQueue<>(pks.size(), iComparator);
            Set<PackageIdDo> ids = new HashSet<>();
            Map<Long, Queue<PackageRecallDo>> tagMap = new HashMap<>();
            // gbMin and bMin start at 0 and per-item costs are non-negative, so the min-max
            // normalisation below effectively divides by the maximum. If every item has a zero
            // global rate, the global probability is taken as 0.
            double gtotal = 0, gbMax=0, gbMin = 0, stotal= 0, bMax = 0, bMin = 0;
            Long tagId = null;
            // The first pass sums raw costs for the bonus terms and finds the highest per-request
            // rate for normalisation.
            for(PackageInfoDo pk : pks){
                gtotal += pk.getGlobalCost();
                stotal += pk.getCost();
                double guvCost = pk.getGlobalRequest().doubleValue() > 0 ? pk.getGlobalCost().doubleValue() / pk.getGlobalRequest().doubleValue() : 0;
                gbMax = Math.max(guvCost, gbMax);
                gbMin = Math.min(guvCost, gbMin);
                double suvCost = pk.getRequest().doubleValue() > 0 ? pk.getCost().doubleValue() / pk.getRequest().doubleValue() : 0;
                bMax = Math.max(suvCost, bMax);
                bMin = Math.min(suvCost, bMin);
            }
            for(PackageInfoDo pk : pks){
                // A tag id is set only for types 0 and 2. Any other type leaves it null, which
                // skips tag bucketing.
                if(recallType == 0 )
                    tagId = pk.getPackageIdDo().getSkinTagId();
                else if(recallType == 2)
                    tagId = pk.getPackageIdDo().getPrizeTagId();
                PackageRecallDo pkrd = new PackageRecallDo();
                pkrd.setPackageInfoDo(pk);
                // The rate uses cost/(request+1) while the maximum was found with cost/request, so
                // the result stays at or below 1. For example, cost 6 with 2 requests gives 2, and
                // a maximum of 4 normalises it to 0.5.
                double globalProbTemp = pk.getGlobalCost()/(pk.getGlobalRequest() + 1);
                double globalProb = gbMax > gbMin ? (globalProbTemp - gbMin)/(gbMax - gbMin) : 0;
                // This is a UCB-style exploration bonus: sqrt(2 ln total / (n+1)). For example,
                // total cost 100 and 3 requests gives sqrt(2*4.605/4) ≈ 1.52. If total cost is at
                // or below 1, the bonus is taken as 0.
                double globalBonus = gtotal > 1 ? Math.sqrt(2 * Math.log(gtotal)/(pk.getGlobalRequest()+1)) : 0;
                // The global part carries half weight. With probability 0.5 and bonus 1.52, the
                // score is 0.5*(0.5+1.52) = 1.01.
                double matchScore = 0.5 * (globalProb + globalBonus);
                // Only packages with slot cost get slot probability and slot bonus at full weight,
                // which usually lifts them above packages without it.
                if(pk.getCost() > 0){
                    double slotProbTemp = pk.getCost()/(pk.getRequest() + 1);
                    double prob = (slotProbTemp - bMin) / (bMax - bMin);
                    double bonus = Math.sqrt(2 * Math.log(stotal) /(pk.getRequest() + 1));
                    matchScore = prob + bonus + matchScore;
                }
                pkrd.setMatchScore(matchScore);
                pkrd.setMatchType(recallType);
                pkrs.add(pkrd);
                    if(tagId != null && tagN > 0){
                        // A per-tag queue is created on first sight of a tag. It holds the same
                        // objects as pkrs, so polling one queue does not drain the other.
                        Queue<PackageRecallDo> tpkrs = tagMap.getOrDefault(tagId, new PriorityBlockingQueue<>(tagN, iComparator));
                        tpkrs.add(pkrd);
                        tagMap.put(tagId,tpkrs);
                    }
            }
            if(tagMap.size() > 0){
                // When tags outnumber topN, the top tagN of every tag are pooled and the best topN
                // across that pool are taken.
                if(tagMap.keySet().size() > topN){
                    Queue<PackageRecallDo> tagNPrs = new PriorityBlockingQueue<>(tagMap.keySet().size(), iComparator);
                    for(Queue<PackageRecallDo> tagPackage : tagMap.values()){
                        for(int i=0, n = tagPackage.size(); i < n && i < tagN; i++){
                            PackageRecallDo pkrd = tagPackage.poll();
                            tagNPrs.add(pkrd);
                        }
                    }
                    for(int i=0, n = tagNPrs.size(); i < n && result.size() < topN; i++){
                        PackageRecallDo pkrd = tagNPrs.poll();
                        if(!ids.contains(pkrd.getPackageInfoDo().getPackageIdDo())){
                            result.add(pkrd);
                            ids.add(pkrd.getPackageInfoDo().getPackageIdDo());
                        }
                    }
                }else{
                    // Otherwise the top tagN of each tag are added in HashMap order, with no topN
                    // check here. For example, 5 tags with tagN 2 and topN 6 can yield 10 entries.
                    for(Queue<PackageRecallDo> tagPackage : tagMap.values()){
                        for(int i=0, n = tagPackage.size(); i < n && i < tagN; i++){
                            PackageRecallDo pkrd = tagPackage.poll();
                            if(!ids.contains(pkrd.getPackageInfoDo().getPackageIdDo())){
                                result.add(pkrd);
                                ids.add(pkrd.getPackageInfoDo().getPackageIdDo());
                            }
                        }
                    }
                }
            }
            // Fills any remaining room from the overall ranking. The id set stops tag picks from
            // being added twice.
            for(int i=0, n = pkrs.size(); i < n && result.size() < topN; i++){
                PackageRecallDo pkrd = pkrs.poll();
                if(!ids.contains(pkrd.getPackageInfoDo().getPackageIdDo())){
                    result.add(pkrd);
                    ids.add(pkrd.getPackageInfoDo().getPackageIdDo());
                }
            }
        }
        return result;
    }
}
