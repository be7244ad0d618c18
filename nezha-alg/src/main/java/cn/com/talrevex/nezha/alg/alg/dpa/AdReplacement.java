/*
 * Inserts recalled advert prizes into the prize groups of candidate activities.
 * recallAdAndReplacePrize preprocesses the advert packages, keeps up to 20 via
 * PackageRecall.ucbPackage, sorts them by match score descending and hands them to replaceOverAll.
 * replaceOverAll clones every activity and, through doReplacement, puts zero, one or two adverts
 * at the front of each clone's prize list depending on the activity's position. Advert packages
 * are grouped by prize tag in AdTagInfo, whose per-tag summed match scores drive the weighted tag
 * picks. The returned list holds the clones in input order, each with its own copy of the prize
 * list.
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

/**
 * @description: 广告奖品替换逻辑
 **/
public class AdReplacement {

    private static final Logger logger = LoggerFactory.getLogger(AdReplacement.class);

    private static final int AD_RANDOM_RANGE = 10; // 候选广告奖品的范围前k个

    /**
     *  根据传入的品包生成的策略，确定召回的广告奖品，替换活动下去品组
     * @param activities
     * @param adPks
     * @return
     */
    public static List<CandidateActivityDo> recallAdAndReplacePrize(
            List<CandidateActivityDo> activities,
            List<PackageInfoDo> adPks) {
        // When AssertUtil.isAnyEmpty reports either list empty, the same activities object is
        // returned with no clones made, unlike the normal path.
        if (AssertUtil.isAnyEmpty(activities)) {
            logger.error("AdReplacement recallAdAndReplacePrize input params activities is null");
            return activities;
        }
        if (AssertUtil.isAnyEmpty(adPks)) {
            logger.warn("AdReplacement recallAdAndReplacePrize input params adPks is null");
            return activities;
        }

        // 1. 对品进行排除和召回
        PrizeRecall.preprocessAdList(adPks, null);
        // The descending sort that follows matters downstream. doReplacement's single-advert case
        // picks from the first four entries, and each tag bucket built from this order starts with
        // that tag's top scorer.
        List<PackageRecallDo> recallAdList = recallAdPrize(adPks);

        // sort
        List<PackageRecallDo> sortedAdPks = recallAdList.stream()
                .sorted(Comparator.comparing(PackageRecallDo::getMatchScore).reversed())
                .collect(Collectors.toList());

        // 2. 全局搜索，将所有的去品组逐个过后，再进行替换
        List<CandidateActivityDo> result = replaceOverAll(activities, sortedAdPks);

        return result;
    }

    /**
     * 召回广告奖品：按UCB召回前topN个
     * @param pks
     * @return
     */
    protected static List<PackageRecallDo> recallAdPrize(List<PackageInfoDo> pks) {
        // At most 20 packages are recalled; with 7 inputs topN is 7.
        int topN = Math.min(20, pks.size());
        return PackageRecall.ucbPackage(pks, topN, 2, 2);
    }

    /**
     * 对于所有奖品组，直接全局搜索
     * @param activities
     * @param adPks
     * @return
     */
    private static List<CandidateActivityDo> replaceOverAll(
            List<CandidateActivityDo> activities, List<PackageRecallDo> adPks) {

        List<CandidateActivityDo> result = new ArrayList<>(activities.size());

        // Tag info is built once and shared, so every activity draws from the same buckets and
        // weights.
        AdTagInfo tagInfo = getAdTagInfo(adPks);

        // idx % 4 cycles 0, 1, 2, 3 over the activities, and doReplacement skips k below 2. In
        // every run of four, the first two activities get no adverts, the third gets one and the
        // fourth up to two; five activities receive 0, 0, 1, 2, 0.
        int idx = 0;
        for (CandidateActivityDo act: activities) {
            CandidateActivityDo newAct = deepCloneAct(act);
            doReplacement(adPks, newAct.getPrizeGroup(), tagInfo, idx++ % 4);
            result.add(newAct);
        }

        return result;
    }

    /**
     * Copies each listed field by reference except the prize group, which goes into a new
     * ArrayList so later insertions land in the copy. The PrizeDo elements themselves are shared
     * with the source activity.
     */
    private static CandidateActivityDo deepCloneAct(CandidateActivityDo act) {
        CandidateActivityDo retAct = new CandidateActivityDo();

        retAct.setActivityId(act.getActivityId());
        retAct.setActivityMatchScore(act.getActivityMatchScore());
        retAct.setActPackageType(act.getActPackageType());
        retAct.setPrizeGroup(new ArrayList<>(act.getPrizeGroup()));
        retAct.setRoutineActFeature(act.getRoutineActFeature());
        retAct.setSkinFeature(act.getSkinFeature());
        retAct.setSkinId(act.getSkinId());
        retAct.setSubTitleFeature(act.getSubTitleFeature());
        retAct.setSubTitleId(act.getSubTitleId());
        retAct.setSubTitleTagId(act.getSubTitleTagId());
        retAct.setSubTitleMatchScore(act.getSubTitleMatchScore());
        retAct.setTitleId(act.getTitleId());
        retAct.setTitleMatchScore(act.getTitleMatchScore());
        retAct.setMainTitleFeature(act.getMainTitleFeature());
        retAct.setTitleTagId(act.getTitleTagId());

        return retAct;
    }



    /**
     * 先对所有去品组分桶，每个桶内替换数量相同
     * @param activities
     * @param adPks
     * @return
     */
    private static List<CandidateActivityDo> replaceOverSign(
            List<CandidateActivityDo> activities, List<PackageRecallDo> adPks) {
        // <签名--列表>
        List<CandidateActivityDo> result = new ArrayList<>(activities.size());

        AdTagInfo tagInfo = getAdTagInfo(adPks);
        // 1. 按照去品组签名先做分组
        GroupInfo groupInfo = extractPrizeGroupInfo(activities); // <签名--去品组>

        int idx = 0;
        for (List<PrizeDo> group : groupInfo.groups.values()) {
            doReplacement(adPks, group, tagInfo,idx ++ % 2 + 1);
        }

        for (String sign: groupInfo.groups.keySet()) {
            List<CandidateActivityDo> acts = groupInfo.groupBuckets.get(sign);
            List<PrizeDo> group =  new ArrayList<>(groupInfo.groups.get(sign));

            for (CandidateActivityDo act: acts) {
                // TODO 这个浅拷贝可能有同步问题
                CandidateActivityDo newAct = deepCloneAct(act);
                newAct.setPrizeGroup(group);
                result.add(newAct);
            }
        }

        return result;
    }

    /**
     * 对去品组进行替换，并给出随机
     * @param adPks
     * @param group
     * @param tagInfo
     * @param k
     */
    private static void doReplacement(List<PackageRecallDo> adPks,
                                      List<PrizeDo> group,
                                      AdTagInfo tagInfo,
                                      int k) {
        // k is the position slot chosen by the caller. Values below 2, or an empty tag map, leave
        // the group untouched.
        if (k < 2 || tagInfo.tagBucket.size() == 0) {
            return;
        }

        // k becomes the number of adverts wanted (slot 2 gives 1, slot 3 gives 2) and is then
        // capped at the number of distinct tags, so with a single tag only one advert is inserted.
        k -= 1;

        // 1.抑制：替换数量不超过tag数
        k = Math.min(k, tagInfo.tagBucket.size());


        // 2.替换逻辑
        List<PackageRecallDo> ads = new ArrayList<>(k);
        // 替换k个去品中奖品为广告，

        int range = Math.min(adPks.size(), 20);
        // A single advert is a match-score-weighted random pick among the first four sorted
        // packages, or fewer if the list is shorter.
        if (k == 1) {
            // 广告品替换位置范围
            range = Math.min(adPks.size(), 4);
            // 全局随机即可
            PackageRecallDo ad = PrizeRecall.weightedRandomPickByMatchscore(adPks.subList(0, range));
            ads.add(ad);
        } else if (k == 2 && tagInfo.tagBucket.size() == 1) {
            // 进入当前分支，说明品包仅有一个tag这种比较粗暴的方案
            PackageRecallDo top1 = adPks.get(0);
            PackageRecallDo top2Random = PrizeRecall.weightedRandomPickByMatchscore(adPks.subList(1, range));
            ads.add(top1);
            ads.add(top2Random);
        } else if (k > tagInfo.tagBucket.size())  {
            // 说明品包广告tag的基数小于目标替换数，改为全局随机召回
            logger.warn("召回的tag基数小于目标替换数，每个tag下召回一个改为全局随机召回");
            ads = fetchAdFromWeightedList(adPks, k);
        } else {
            // 替换数量大于1，召回逻辑修改为每个tag下召回一个
            ads = fetchAdFromWeightedPickedTag(tagInfo, k);
        }

        // 从前往后，依次插入到固定位置
        for (int i = 0; i < ads.size(); i++) {
            // Adverts go to indices 0, 1, ... in pick order and shift the existing prizes right,
            // so with two adverts the group becomes [ad0, ad1, old0, old1, ...].
            PrizeDo pd = prizeDoFromAd(ads.get(i));
            group.add(i, pd);
        }
    }


    private static PrizeDo prizeDoFromAd(PackageRecallDo ad) {
        // The package's ad prize id, prize tag id and match score fill the PrizeDo, with the
        // constructor's leading flag set to true. The ad tag id is taken from the package's ad
        // prize type, not from its prize tag.
        PrizeDo pd = new PrizeDo(true,
                ad.getPackageInfoDo().getPackageIdDo().getAdPrizeId(),
                ad.getPackageInfoDo().getPackageIdDo().getPrizeTagId() ,
                ad.getMatchScore());
        pd.setAdTagId(ad.getPackageInfoDo().getPackageIdDo().getAdPrizeType());
        return pd;
    }



    /**
     * 从按权重排列的列表中召回k个广告奖品
     * @param ads
     * @param k
     * @return
     */
    private static List<PackageRecallDo> fetchAdFromWeightedList(List<PackageRecallDo> ads, int k) {
        return PrizeRecall.fetchPkrdFromWeightedList(ads, k);
    }

    /**
     * 按照tag的数量，抽取k个tag下的符合PackageRecallDo要求的品包
     * @param adTagInfo
     * @param k
     * @return
     */
    private static List<PackageRecallDo> fetchAdFromWeightedPickedTag(AdTagInfo adTagInfo, int k) {
        List<PackageRecallDo> result = new ArrayList<>();

        // Tags are chosen by PrizeRecall.weightedPickTags over the summed tag weights, then one
        // package is taken per chosen tag.
        List<Long> choosenAdTags = PrizeRecall.weightedPickTags(adTagInfo.tagWeight, k);
        for (Long tagId: choosenAdTags) {
            // get(0) is the tag's first package in the order passed to getAdTagInfo. In the
            // recallAdAndReplacePrize path that order is descending match score, so it is the
            // tag's best scorer.
            PackageRecallDo pkrd = adTagInfo.tagBucket.get(tagId).get(0); // 当前的分桶逻辑

            result.add(pkrd);
        }
        return result;
    }

    /**
     * 提取所有活动的去组信息
     * @param activities
     * @return
     */
    public static GroupInfo extractPrizeGroupInfo(List<CandidateActivityDo> activities) {
        // <签名--列表>
        Map<String, List<CandidateActivityDo>> groupBuckets = new HashMap<>();
        Map<String, List<PrizeDo>> groups = new HashMap<>(); // <签名--去品组>


        // Activities whose prize groups share a PrizeRecall.groupSignature land in one bucket. The
        // first activity's prize list (the same object, not a copy) becomes the group stored for
        // that signature, and later matches are only added to the bucket.
        for (CandidateActivityDo act : activities) {
            List<PrizeDo> group = act.getPrizeGroup();
            String signature = PrizeRecall.groupSignature(group);
            if (groups.containsKey(signature)) {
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

    /**
     * 去品组信息
     */
    private static class GroupInfo {
        // <签名--去品组>
        public Map<String, List<PrizeDo>> groups;
        /**
         * Uses the same signature keys as groups and lists every activity with that signature, in
         * input order.
         */
        public Map<String, List<CandidateActivityDo>> groupBuckets;

        public GroupInfo(Map<String, List<PrizeDo>> groups, Map<String, List<CandidateActivityDo>> groupBuckets) {
            this.groups = groups;
            this.groupBuckets = groupBuckets;
        }
    }

    private static AdTagInfo getAdTagInfo(List<PackageRecallDo> prds) {
        // <tag_id--品包列表>
        Map<Long, List<PackageRecallDo>> tagBuckets = new HashMap<>();

        // <tag_id--权重>
        Map<Long, Double> tagWeight = new HashMap<>();

        // Buckets packages by prize tag id, keeping input order within each bucket, and sums match
        // scores per tag as the tag's weight. For example, tag A with scores 0.5 and 0.3 and tag B
        // with 0.4 give weights A 0.8 and B 0.4.
        for (PackageRecallDo pkrd : prds) {
            Long prizeTagId = pkrd.getPackageInfoDo().getPackageIdDo().getPrizeTagId();
            if (tagBuckets.containsKey(prizeTagId)) {
                tagBuckets.get(prizeTagId).add(pkrd);
            } else {
                List<PackageRecallDo> bucket = new ArrayList<>();
                bucket.add(pkrd);
                tagBuckets.put(prizeTagId, bucket);
            }

            tagWeight.put(prizeTagId, tagWeight.getOrDefault(prizeTagId, 0.0d) + pkrd.getMatchScore());
        }

        return new AdTagInfo(tagBuckets, tagWeight);
    }

    /**
     * 每个tag下的品，以及对应的权重
     */
    private static class AdTagInfo {
        // <tag_id--品包列表>
        public Map<Long, List<PackageRecallDo>> tagBucket;

        // <tag_id--权重>
        public Map<Long, Double> tagWeight;

        public AdTagInfo(Map<Long, List<PackageRecallDo>> tagBucket, Map<Long, Double> tagWeight) {
            this.tagBucket = tagBucket;
            this.tagWeight = tagWeight;
        }
    }
}
