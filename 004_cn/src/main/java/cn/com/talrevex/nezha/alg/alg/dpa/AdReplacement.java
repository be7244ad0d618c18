/*
 * Mixes recalled advertisement prizes into the prize groups of candidate activities. The public
 * entry point scores the ad packages with PackageRecall.ucbPackage, keyed by prize tag, and sorts
 * them by match score, highest first. It then walks the activities and, based on each one's
 * position, inserts no ad, one ad or up to two ads at the front of its prize group. The ads are
 * bucketed by prize tag with a weight per tag, so a multi-ad insertion can spread its picks over
 * different tags. The activity objects and their prize lists are changed in place, and the
 * returned list holds those same activities.
 */
package cn.com.talrevex.nezha.alg.alg.dpa;

import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageRecallDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.vo.CandidateActivityDo;
import cn.com.talrevex.nezha.alg.feature.vo.PrizeDo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdReplacement {
    private static final Logger logger = LoggerFactory.getLogger(AdReplacement.class);
    private static final int AD_RANDOM_RANGE = 10;

    /**
     * An empty activity list or an empty ad list returns the input unchanged. Otherwise the ads go
     * through PrizeRecall.preprocessAdList before any scoring.
     */
    public static List<CandidateActivityDo> recallAdAndReplacePrize(List<CandidateActivityDo> activities, List<PackageInfoDo> adPks){
        if(AssertUtil.isAnyEmpty(activities)){
            logger.error("AdReplacement recallAdAndReplacePrize input params activities is null");
            return activities;
        }
        if(AssertUtil.isAnyEmpty(adPks)){
            logger.warn("AdReplacement recallAdAndReplacePrize input params adPks is null");
            return activities;
        }
        PrizeRecall.preprocessAdList(adPks, null);

        List<PackageRecallDo> recallAdList = recallAdPrize(adPks);
        // The descending order matters downstream: the top-4 slice in doReplacement and the get(0)
        // per tag bucket both assume the highest score comes first.
        List<PackageRecallDo> sortedAdPks = recallAdList.stream().sorted(Comparator.comparing(PackageRecallDo::getMatchScore).reversed()).collect(Collectors.toList());
        List<CandidateActivityDo> result = replaceOverAll(activities, sortedAdPks);
        return result;
    }

    protected static List<PackageRecallDo> recallAdPrize(List<PackageInfoDo> pks){
        // Recalls at most 20 packages, keyed by prize tag (type 2), with up to 2 packages taken
        // per tag.
        int topN = Math.min(20, pks.size());
        return PackageRecall.ucbPackage(pks, topN, 2, 2);
    }

    private static List<CandidateActivityDo> replaceOverAll(List<CandidateActivityDo> activities, List<PackageRecallDo> adPks){
        List<CandidateActivityDo> result = new ArrayList<>(activities.size());
        AdTagInfo tagInfo = getAdTagInfo(adPks);

        int idx = 0;
        for(CandidateActivityDo act: activities){
            // The position cycles k through 0,1,2,3. For activities 0..7, k is 0,1,2,3,0,1,2,3. A
            // k of 0 or 1 leaves the group unchanged, 2 adds one ad, and 3 adds up to two ads.
            doReplacement(adPks, act.getPrizeGroup(), tagInfo, (idx++)%4);
            result.add(act);
        }
        return result;
    }

    /**
     * Buckets activities by prize-group signature and gives each distinct group k = 1 or 2 in
     * turn, so every other group receives one ad. The result follows HashMap key order, not input
     * order.
     */
    private static List<CandidateActivityDo> replaceOverSign(List<CandidateActivityDo> activities, List<PackageRecallDo> adPks){
        List<CandidateActivityDo> result = new ArrayList<>(activities.size());
        AdTagInfo tagInfo = getAdTagInfo(adPks);
        GroupInfo groupInfo = extractPrizeGroupInfo(activities);

        // 隔一个group替换一个奖品
        int idx = 0;
        for(List<PrizeDo> group: groupInfo.groups.values()){
            doReplacement(adPks, group, tagInfo, (idx++)%2 + 1);
        }

        // 把替换好的group再赋值给活动，然后inplace组装结果
        for(String sign: groupInfo.groups.keySet()){
            List<CandidateActivityDo> acts = groupInfo.groupBuckets.get(sign);
            List<PrizeDo> group = groupInfo.groups.get(sign);
            for(CandidateActivityDo act: acts){
                // Every activity in a bucket receives the same list instance, the one from the
                // first activity seen with that signature.
                act.setPrizeGroup(group);
                result.add(act);
            }
        }
        return result;
    }

    /**
     * Inserts k-1 ads at the front of the given group, mutating it. The k-1 count is capped by the
     * number of distinct prize tags among the ads. Nothing happens when k is below 2 or no ads
     * exist.
     */
    private static void doReplacement(List<PackageRecallDo> adPks, List<PrizeDo> group, AdTagInfo tagInfo, int k){
        if(k < 2 || tagInfo.tagBucket.size() == 0){
            // k小于2或没有广告可选时不替换
            return;
        }
        k = k - 1;
        // Capping by tag count lets each tag supply at most one ad in the per-tag path. For
        // example, k=3 becomes 2, and with only 2 tags it stays 2.
        k = Math.min(k, tagInfo.tagBucket.size());

        List<PackageRecallDo> ads = new ArrayList<>(k);
        int range = Math.min(adPks.size(), 20);

        // The top-4 slice depends on adPks already being sorted by match score, highest first.
        if(k == 1){
            range = Math.min(adPks.size(), 4);  //每个样本只替换一个奖品, 且从top 4里面选
            PackageRecallDo ad = PrizeRecall.weightedRandomPickByMatchscore(adPks.subList(0, range));
            ads.add(ad);
        } else if(k == 2 && tagInfo.tagBucket.size() == 1){
            PackageRecallDo top1 = adPks.get(0);
            //随机取一个
            PackageRecallDo top2Random = PrizeRecall.weightedRandomPickByMatchscore(adPks.subList(1, range));

            ads.add(top1);
            ads.add(top2Random);
        } else if(k > tagInfo.tagBucket.size()){
            // k为 2 或者 3，但是候选广告集没有k个tag
            logger.warn("召回的tag基数小于目标替换数，每个tag下召回一个改为全局随机召回");
            ads = fetchAdFromWeightedList(adPks, k);
        } else {
            // Picks k distinct tags by their summed match-score weight and takes one ad from each.
            ads = fetchAdFromWeightedPickedTag(tagInfo, k);
        }
        for(int i = 0 ; i < ads.size() ; i++){
            PrizeDo pd = prizeDoFromAd(ads.get(i));
            // Inserting at index i keeps the ads at the front in pick order. Existing prizes shift
            // right, so the group grows by ads.size() and must be a mutable list.
            group.add(i, pd);
        }
    }

    /**
     * Builds the ad prize from the package's ad prize id, prize tag and match score, with the flag
     * set to true. Its adTagId is taken from the ad prize type.
     */
    private static PrizeDo prizeDoFromAd(PackageRecallDo ad){
        PrizeDo pd = new PrizeDo(true,
                ad.getPackageInfoDo().getPackageIdDo().getAdPrizeId(),
                ad.getPackageInfoDo().getPackageIdDo().getPrizeTagId(),
                ad.getMatchScore());
        pd.setAdTagId(ad.getPackageInfoDo().getPackageIdDo().getAdPrizeType());
        return pd;
    }

    // 从adPks中weighted sampling k个广告
    private static List<PackageRecallDo> fetchAdFromWeightedList(List<PackageRecallDo> adPks, int k){
        return PrizeRecall.fetchPkrdFromWeightedList(adPks, k);
    }

    private static List<PackageRecallDo> fetchAdFromWeightedPickedTag(AdTagInfo adTagInfo, int k){
        List<PackageRecallDo> result = new ArrayList<>();
        List<Long> choosenAdTags = PrizeRecall.weightedPickTags(adTagInfo.tagWeight, k);
        for(Long tagId: choosenAdTags){
            // Bucket order follows the sorted ad list, so element 0 is that tag's highest-scoring
            // package.
            PackageRecallDo pkrd = adTagInfo.tagBucket.get(tagId).get(0); // 取最佳的奖品包
            result.add(pkrd);
        }
        return result;
    }

    /**
     * The signature comes from PrizeRecall.groupSignature. The first activity with a given
     * signature provides the group list stored for it.
     */
    public static GroupInfo extractPrizeGroupInfo(List<CandidateActivityDo> activities){
        Map<String, List<CandidateActivityDo>> groupBuckets = new HashMap<>();
        Map<String, List<PrizeDo>> groups = new HashMap<>();

        for(CandidateActivityDo act: activities){
            List<PrizeDo> group = act.getPrizeGroup();
            String signature = PrizeRecall.groupSignature(group);
            if(groups.containsKey(signature)){
                groupBuckets.get(signature).add(act);
            } else {
                List<CandidateActivityDo> bucket = new ArrayList<>();
                bucket.add(act);
                groupBuckets.put(signature, bucket);
                groups.put(signature, group);
            }
        }
        return new GroupInfo(groups, groupBuckets);
    }
    private static class GroupInfo{
        public Map<String,List<PrizeDo>> groups;
        public Map<String,List<CandidateActivityDo>> groupBuckets;

        public GroupInfo(Map<String,List<PrizeDo>> groups, Map<String,List<CandidateActivityDo>> groupBuckets){
            this.groups = groups;
            this.groupBuckets = groupBuckets;
        }
    }

    /**
     * Each tag bucket keeps the input order of its ads. A tag's weight is the sum of its ads'
     * match scores, so scores 1.2 and 0.8 give a weight of 2.0.
     */
    private static AdTagInfo getAdTagInfo(List<PackageRecallDo> prds){
        Map<Long, List<PackageRecallDo>> tagBuckets = new HashMap<>();
        Map<Long, Double> tagWeight = new HashMap<>();
        for(PackageRecallDo pkrd: prds){
            Long prizeTagId = pkrd.getPackageInfoDo().getPackageIdDo().getPrizeTagId();
            if(tagBuckets.containsKey(prizeTagId)){
                tagBuckets.get(prizeTagId).add(pkrd);
            } else {
                List<PackageRecallDo> bucket = new ArrayList<>();
                bucket.add(pkrd);
                tagBuckets.put(prizeTagId, bucket);
            }
            tagWeight.put(prizeTagId, tagWeight.getOrDefault(prizeTagId, 0.0) + pkrd.getMatchScore());
        }
        return new AdTagInfo(tagBuckets, tagWeight);
    }

    private static class AdTagInfo{
        // key: prize tag id, value: examples
        public Map<Long, List<PackageRecallDo>> tagBucket;

        // key: prize tag id, value: weight
        public Map<Long, Double> tagWeight;

        public AdTagInfo(Map<Long, List<PackageRecallDo>> tagBucket, Map<Long, Double> tagWeight){
            this.tagBucket = tagBucket;
            this.tagWeight = tagWeight;
        }
    }
}
