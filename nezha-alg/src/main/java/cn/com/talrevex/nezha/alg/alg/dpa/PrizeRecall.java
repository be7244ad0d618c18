/*
 * Builds candidate prize groups, each a bundle of up to slotNum items, from regular prize packages
 * and ad packages. matchPrizeAndAd first rewrites the ad packages' ids and tags in place, then
 * takes top candidates through PackageRecall.ucbPackage, and genPrizeGroup runs four generators in
 * a fixed order: top score-sum groups, swaps, weighted random picks and tag-based picks. Every
 * generated group is a fresh PackageRecallDo whose prize group holds PrizeDo entries. A shared set
 * of order-independent group signatures records each accepted group, so a later generator drops
 * any group an earlier one already produced.
 */
package cn.com.talrevex.nezha.alg.alg.dpa;

import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageIdDo;
import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageRecallDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.vo.PrizeDo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrizeRecall {
    private static final Logger logger = LoggerFactory.getLogger(PrizeRecall.class);

    // 门槛值
    private static final Integer RECALL_GROUP_MAX_NUM = 10;
    /**
     * Cap on how many merged prize and ad candidates genByRandomPick samples from.
     */
    private static final Integer TOTAL_TOPK_PICK_RANGE = 100;
    /**
     * Seed counts used by genBestScoreGroup: it starts each group with this many top prizes and
     * top ads before filling by score.
     */
    private static final Integer PRIZE_NUM_AT_LEAST = 1;
    private static final Integer AD_PRIZE_NUM_AT_LEAST = 1;
    /**
     * Upper bound on ads per tag-based group; genOneGroupByTagInfo also caps it by the number of
     * distinct ad tags.
     */
    private static final Integer AD_PRIZE_NUM_AT_MOST = 2;

    /**
     * Attempts per requested group in the swap, random and tag generators; a slot whose every
     * attempt hits an existing signature adds no group.
     */
    private static final Integer TRY_NUM_FOR_ONE_GROUP = 3;
    /**
     * Number of leading top score-sum lists that become final groups directly.
     */
    private static final Integer TOP_SCORE_SUM_GROUP_NUM = 3;
    private static final Integer SWAP_RANDOM_RANGE = 20;


    /**
     * Delegates with an empty ad list, so the groups come only from regular prizes.
     */
    public static List<PackageRecallDo> matchPrize(List<PackageInfoDo> pks, int slotNum) {
        List<PackageInfoDo> adPks = new ArrayList<>();
        return matchPrizeAndAd(pks, adPks, slotNum);
    }

    /**
     * Returns null only when both inputs are judged empty by AssertUtil; otherwise the ad list is
     * iterated, so it must be non-null.
     */
    public static List<PackageRecallDo> matchPrizeAndAd(List<PackageInfoDo> pks, List<PackageInfoDo> adPks, int slotNum) {
        if(AssertUtil.isAnyEmpty(new Object[]{pks}) && AssertUtil.isAnyEmpty(new Object[]{adPks})) {
            logger.error("PackageRecall matchPrize input params prizes and ad has null");
            return null;
        }

        // Must run before recallAdPrize: it overwrites prizeId and prizeTagId on the ad packages,
        // and recall, bucketing and swapping read those fields later. The reverse map it returns
        // is not kept here.
        preprocessAdList(adPks, pks);

        List<PackageRecallDo> recallPrizeList = recallPrize(pks);
        List<PackageRecallDo> recallAdList = recallAdPrize(adPks);

        return genPrizeGroup(recallPrizeList, recallAdList, slotNum, RECALL_GROUP_MAX_NUM);
    }

    // 将Ad的Tag id 在PK的最大Tag id 基础上进行偏移, 并生成反映射
    public static Map<Long, String> preprocessAdList(List<PackageInfoDo> adPks, List<PackageInfoDo> pks) {
        // Example: prize tag ids 5 and 12 give maxPkTagId 12 and a first ad tag id of 100012; with
        // no prizes the start is 100000 + 100000 = 200000, so ad tags never collide with prize
        // tags.
        long maxPkTagId = 0;
        long offset = 100000;
        if(pks == null || pks.size() == 0) {
            maxPkTagId = offset;
        } else {
            for(PackageInfoDo pk: pks) {
                PackageIdDo pid = pk.getPackageIdDo();
                // A missing tag id becomes -1 and never raises the maximum; if every id is missing
                // or negative, maxPkTagId stays 0 and ad tags start at 100000.
                if(AssertUtil.isEmpty(pid.getPrizeTagId())) {
                    pid.setPrizeTagId(-1L);
                }
                maxPkTagId = (pid.getPrizeTagId() > maxPkTagId) ? pid.getPrizeTagId() : maxPkTagId;
            }
        }


        long startFakeTagId4Ad = maxPkTagId + offset;
        Map<String, Long> adTag2Idx = new HashMap<>();
        Map<Long, String> adIdx2Tag = new HashMap<>();

        for(PackageInfoDo pk: adPks) {
            // 这里将PrizeId 设置为广告奖品的ID
            pk.getPackageIdDo().setPrizeId(pk.getPackageIdDo().getAdPrizeId());
            // A null type is normalised to "", so all untyped ads share one synthetic tag.
            if(pk.getPackageIdDo().getAdPrizeType() == null) {
                pk.getPackageIdDo().setAdPrizeType("");
            }

            String typeString = pk.getPackageIdDo().getAdPrizeType();
            Long tagIdx;
            if(adTag2Idx.containsKey(typeString)) {
                tagIdx = adTag2Idx.get(typeString);
            } else {
                // Ids are given consecutively in first-seen order: with start 100012 and types A,
                // B, A the ads get 100012, 100013, 100012.
                tagIdx = adTag2Idx.size() + startFakeTagId4Ad;
                adTag2Idx.put(typeString, tagIdx);
                adIdx2Tag.put(tagIdx, typeString);
            }
            pk.getPackageIdDo().setPrizeTagId(tagIdx);
        }

        return adIdx2Tag;
    }


    /**
     * Groups candidates by prizeTagId, keeping input order inside each bucket, and sums match
     * scores per tag. Callers pass lists sorted by descending score, so each bucket's first
     * element is that tag's best candidate.
     */
    private static TagInfo getTagBucket(List<PackageRecallDo> prds) {
        Map<Long, List<PackageRecallDo>> tagBuckets = new HashMap<>();
        Map<Long, Double> tagWeight = new HashMap<>();

        for(PackageRecallDo pkrd : prds) {
            Long prizeTagId = pkrd.getPackageInfoDo().getPackageIdDo().getPrizeTagId();
            if(tagBuckets.containsKey(prizeTagId)) {
                tagBuckets.get(prizeTagId).add(pkrd);
            } else {
                List<PackageRecallDo> bucket = new ArrayList<>();
                bucket.add(pkrd);
                tagBuckets.put(prizeTagId, bucket);
            }
            tagWeight.put(prizeTagId, tagWeight.getOrDefault(prizeTagId, 0.0) + pkrd.getMatchScore());
        }

        return new TagInfo(tagBuckets, tagWeight);
    }

    /**
     * Holds two maps keyed by the same tag ids: the candidates of each tag and their summed match
     * score.
     */
    private static class TagInfo {
        public Map<Long, List<PackageRecallDo>> tagBucket;
        public Map<Long, Double> tagWeight;
        public TagInfo(Map<Long, List<PackageRecallDo>> tagBucket, Map<Long, Double> tagWeight) {
            this.tagBucket = tagBucket;
            this.tagWeight = tagWeight;
        }
    }



    /**
     * Merges two lists that are expected to be sorted by descending score into the top `topk`
     * overall. Example: prizes [0.9, 0.5], ads [0.7], topk 3 yields 0.9, 0.7, 0.5.
     */
    private static List<PackageRecallDo> topKFromMergedPrizeAndAdList(List<PackageRecallDo> pks, List<PackageRecallDo> adPks, int topk) {
        if(pks.size() == 0 && adPks.size() == 0) {
            logger.warn("No input need to be merged!");
        }
        int curIdxPK = 0;
        int curIdxAd = 0;
        int totalSize = Math.min(topk, pks.size() + adPks.size());
        List<PackageRecallDo> result = new ArrayList<>(totalSize);
        for(int i = 0 ; i < totalSize; ++i) {
            if(curIdxPK == pks.size()) {
                // Once one side is exhausted, the rest is copied from the other in one slice of
                // the remaining length totalSize - i.
                result.addAll(adPks.subList(curIdxAd, curIdxAd + totalSize- i));
                break;
            }
            if(curIdxAd == adPks.size()) {
                result.addAll(pks.subList(curIdxPK, curIdxPK + totalSize - i));
                break;
            }

            // Strict comparison, so on equal scores the ad is taken first.
            if(pks.get(curIdxPK).getMatchScore() > adPks.get(curIdxAd).getMatchScore()) {
                result.add(pks.get(curIdxPK));
                curIdxPK++;
            } else {
                result.add(adPks.get(curIdxAd));
                curIdxAd++;
            }
        }
        return result;
    }


    /**
     * The order of the four steps matters, because each step adds to existingGroupSet and later
     * steps reject any group whose signature is already there.
     */
    private static List<PackageRecallDo> genPrizeGroup(List<PackageRecallDo> pks, List<PackageRecallDo> adPks,
                                                            int slotNum, int groupNum) {
        Set<String> existingGroupSet = new HashSet<>();
        List<PackageRecallDo> result = new ArrayList<>();

        // 按原本的分数降序排序，供之后的Pick 和 生成操作使用
        List<PackageRecallDo> sortedPks = pks.stream()
                .sorted(Comparator.comparing(PackageRecallDo::getMatchScore).reversed()).collect(Collectors.toList());
        List<PackageRecallDo> sortedAdPks = adPks.stream()
                .sorted(Comparator.comparing(PackageRecallDo::getMatchScore).reversed()).collect(Collectors.toList());
        List<PackageRecallDo> allPkrds = new ArrayList<>(pks.size() + adPks.size());
        allPkrds.addAll(sortedPks);
        // The unsorted ad list is appended here, but the sort below reorders everything; the
        // stable stream sort keeps prizes ahead of ads with equal score.
        allPkrds.addAll(adPks);
        List<PackageRecallDo> sortedAllPks = allPkrds.stream()
                .sorted(Comparator.comparing(PackageRecallDo::getMatchScore).reversed()).collect(Collectors.toList());

        // 1. 取分数和最高的若干组合
        int topPkListNum = 10;
        List<List<PackageRecallDo>> topPkLists = getTopKScoreSumPkLists(sortedAllPks, slotNum, topPkListNum);
        List<PackageRecallDo> topKScoreSumGroups = genTopKScoreSumGroups(topPkLists, TOP_SCORE_SUM_GROUP_NUM);
        // Registers the top groups first so that none of the later generators can reproduce them.
        topKScoreSumGroups.forEach(pkrd -> existingGroupSet.add(groupSignature(pkrd)));
        result.addAll(topKScoreSumGroups);

        // 2. 前TOP 最优组合进行 mix swap
        int swapGenNum = 4;
        // Swap candidates come only from the sorted regular prizes, although the source lists may
        // contain ads.
        List<PackageRecallDo> swapGroups = genSwapGroups(topPkLists, sortedPks, swapGenNum, existingGroupSet);
        result.addAll(swapGroups);

        // 3. 按分数加权随机抽取
        int ramdomPickNum = 3;
        List<PackageRecallDo> randomPickGroups = genByRandomPick(sortedPks, sortedAdPks, existingGroupSet, slotNum, ramdomPickNum);
        result.addAll(randomPickGroups);

        // 4. 根据类目抽取
        int tagGenNum = 5;
        List<PackageRecallDo> tagGroups = genByPickByTag(sortedPks, sortedAdPks, existingGroupSet, slotNum, tagGenNum);
        result.addAll(tagGroups);

        // Holds at most 3 + 4 + 3 + 5 = 15 groups, and fewer when retries fail or the sources are
        // short.
        return result;
    }


    private static List<List<PackageRecallDo>> getTopKScoreSumPkLists(List<PackageRecallDo> sortedAllPks, int slotNum, int k) {
        return TopKScoreSumGroupGenerater.randomKFromTopPSumGroups(sortedAllPks, k, slotNum);
    }


    /**
     * Converts the first `groupNum` lists as they are, without checking signatures against each
     * other.
     */
    private static List<PackageRecallDo> genTopKScoreSumGroups(List<List<PackageRecallDo>> pkGroups,  int groupNum) {
        List<PackageRecallDo> result = new ArrayList<>(groupNum);
        if(pkGroups.size() == 0 || groupNum < 1) {
            return result;
        }
        groupNum = Math.min(groupNum, pkGroups.size());
        for(List<PackageRecallDo> pkGroup : pkGroups.subList(0, groupNum)) {
            PackageRecallDo pkWithGroup = groupPkrdFromPkrdList(pkGroup);
            result.add(pkWithGroup);
        }
        return result;
    }


    private static List<PackageRecallDo> genByPickByTag(List<PackageRecallDo> pks, List<PackageRecallDo> adPks, Set<String> existingGroupSet, int slotNum, Integer groupNum) {
        List<PackageRecallDo> result = new ArrayList<>(groupNum);
        // Buckets are built from the score-sorted lists, so each tag contributes its
        // highest-scoring candidate.
        TagInfo prizeTagInfo = getTagBucket(pks);
        TagInfo adTagInfo = getTagBucket(adPks);

        for(int i = 0; i < groupNum; ++i) {
            boolean isNewOne = false;
            for(int tryNum = 0; tryNum < TRY_NUM_FOR_ONE_GROUP && !isNewOne; ++tryNum) {
                // Each attempt draws tags at random, so a repeated attempt can give a different
                // group.
                PackageRecallDo pkrd = genOneGroupByTagInfo(pks, adPks, prizeTagInfo, adTagInfo, slotNum);
                String groupSign = groupSignature(pkrd);
                if(!existingGroupSet.contains(groupSign)) {
                    existingGroupSet.add(groupSign);
                    result.add(pkrd);
                    isNewOne = true;
                }
            }
        }
        return result;
    }


    private static PackageRecallDo genOneGroupByTagInfo(List<PackageRecallDo> pks, List<PackageRecallDo> adPks, TagInfo prizeTagInfo, TagInfo adTagInfo, int slotNum) {
        // Example: slotNum 6 with 3 ad tags gives 2 ads and 4 prizes; with 1 ad tag, 1 ad and 5
        // prizes.
        int adNum = Math.min(adTagInfo.tagBucket.size(), AD_PRIZE_NUM_AT_MOST);
        int prizeNum = slotNum - adNum;

        List<PackageRecallDo> ads;
        // Since adNum never exceeds the ad tag count, ads are taken as the heads of randomly
        // chosen ad tags.
        if(adNum <= adTagInfo.tagBucket.size()) {
            ads = fetchPrizeFromRandomPickedTag(adTagInfo, adNum);
        } else {
            ads = fetchPkrdFromWeightedList(adPks, adNum);
        }
        List<PackageRecallDo> prizes;
        // With enough prize tags, each prize comes from a different tag; otherwise prizes are
        // sampled by score from the whole list, which returns the full list when prizeNum is at
        // least its size, so the group can be shorter than slotNum.
        if(prizeNum <= prizeTagInfo.tagBucket.size()) {
            prizes = fetchPrizeFromRandomPickedTag(prizeTagInfo, prizeNum);
        } else {
            prizes = fetchPkrdFromWeightedList(pks, prizeNum);
        }
        List<PackageRecallDo> pkrdList = new ArrayList<>(slotNum);
        ads.forEach(ad -> pkrdList.add(ad));
        prizes.forEach(prize -> pkrdList.add(prize));
        return groupPkrdFromPkrdList(pkrdList);
    }


    // PackageRecallDo 转换为组内的 PrizeDo
    private static PrizeDo prizeDoFromPackageRecallDo(PackageRecallDo pkrd) {
        PackageIdDo curPid = pkrd.getPackageInfoDo().getPackageIdDo();
        // An entry counts as an ad exactly when adPrizeId is set; its id is then the ad prize id.
        boolean isAd = (curPid.getAdPrizeId() != null);
        Long prizeTagId = curPid.getPrizeTagId();
        Long id = isAd? curPid.getAdPrizeId() : curPid.getPrizeId();
        PrizeDo pd = new PrizeDo(isAd, id, prizeTagId, pkrd.getMatchScore());
        if(isAd) {
            // Both branches fill the adTagId field: ads with their type string, prizes with their
            // numeric tag id as text.
            if(pkrd.getPackageInfoDo().getPackageIdDo().getAdPrizeType() != null) {
                pd.setAdTagId(pkrd.getPackageInfoDo().getPackageIdDo().getAdPrizeType());
            }
        } else {
            if(pkrd.getPackageInfoDo().getPackageIdDo().getPrizeTagId() != null) {
                pd.setAdTagId(pkrd.getPackageInfoDo().getPackageIdDo().getPrizeTagId().toString());
            }
        }
        return pd;
    }


    private static List<PackageRecallDo> fetchPrizeFromRandomPickedTag(TagInfo tagInfo, int k) {
        List<PackageRecallDo> result = new ArrayList<>();
        List<Long> choosenAdTags = weightedPickTags(tagInfo.tagWeight, k);
        for(Long tagId : choosenAdTags) {
            // The tag came from this TagInfo's own weights, so its bucket exists and has at least
            // one element.
            PackageRecallDo pkrd = tagInfo.tagBucket.get(tagId).get(0);
            result.add(pkrd);
        }
        return  result;
    }


    // k 等于类目数时按权重排序返回全部类目，k 大于类目数时截断成类目数
    protected static List<Long> weightedPickTags(Map<Long, Double> tagWeight, int topk) {
        // Example: with 3 tags, topk 3 or more returns all 3 ordered by RecallUtil.argSort, while
        // topk 2 draws 2 tags by weight without replacement.
        List<Long> result = new ArrayList<>(topk);
        if(topk <= 0) {
            return result;
        }

        List<Long> tags = new ArrayList<>(tagWeight.size());
        List<Double> weights = new ArrayList<>(tagWeight.size());

        // Tags and weights are filled in the same loop, so index i in both lists refers to the
        // same tag; the order follows the HashMap's iteration order.
        for(Long tagId : tagWeight.keySet()) {
            tags.add(tagId);
            weights.add(tagWeight.get(tagId));
        }

        if(topk > tagWeight.size()) {
            logger.warn("k大于类目数,截断成类目数");
            topk = tagWeight.size();
        }

        List<Integer> resultIdx;
        if(topk == tagWeight.size()) {
            resultIdx = RecallUtil.argSort(weights);
        } else {
            resultIdx = RecallUtil.randKWithoutReplacement(weights, topk);
        }

        for(Integer idx : resultIdx) {
            result.add(tags.get(idx));
        }

        return result;
    }

    private static List<PackageRecallDo> genByRandomPick(List<PackageRecallDo> pks, List<PackageRecallDo> adPks, Set<String> existingGroupSet, Integer slotNum, Integer groupNum) {
        List<PackageRecallDo> result = new ArrayList<>(groupNum);
        // Example: 150 prizes and 20 ads are cut to the best 100 of the merged list; 30 prizes and
        // 5 ads give all 35.
        int mergeNum = Math.min(TOTAL_TOPK_PICK_RANGE, (pks.size() + adPks.size()));
        // 按原本的分数合并奖品和广告，取前 mergeNum 个
        List<PackageRecallDo> sortedPrizes = topKFromMergedPrizeAndAdList(pks, adPks, mergeNum);

        for(int i = 0 ; i < groupNum;  ++ i) {
            boolean isNewOne = false;
            for(int tryNum = 0; tryNum < TRY_NUM_FOR_ONE_GROUP && !isNewOne; ++tryNum) {
                PackageRecallDo pkrd = randomPickOneGroup(sortedPrizes, slotNum);
                String groupSign = groupSignature(pkrd);
                if(!existingGroupSet.contains(groupSign)) {
                    existingGroupSet.add(groupSign);
                    result.add(pkrd);
                    isNewOne = true;
                }
            }
        }
        return result;
    }


    private static PackageRecallDo randomPickOneGroup(List<PackageRecallDo> sortedPrizes, Integer slotNum) {
        // Builds the wrapper by hand in the same way as groupPkrdFromPkrdList, keeping the sampled
        // order.
        PackageRecallDo result = new PackageRecallDo();
        List<PrizeDo> group = new ArrayList<>(slotNum);

        // 随机pick group 作为结果
        List<PackageRecallDo> pkrds = fetchPkrdFromWeightedList(sortedPrizes,slotNum);
        for(PackageRecallDo pkrd : pkrds) {
            PrizeDo prizeDo = prizeDoFromPackageRecallDo(pkrd);
            group.add(prizeDo);
        }
        result.getPackageInfoDo().getPackageIdDo().setPrizeGroup(group);
        return result;
    }


    // 按分数加权无放回抽取 k 个，k 不小于列表长度时返回原列表
    protected static List<PackageRecallDo> fetchPkrdFromWeightedList(List<PackageRecallDo> sortedPrizes, int k) {
        List<PackageRecallDo> result = new ArrayList<>(k);
        // Returns the caller's list object itself rather than a copy, and a group built from it
        // can hold fewer than k entries.
        if(k >= sortedPrizes.size()) {
            logger.warn("无放回抽样数大于样本数,返回原List");
            return sortedPrizes;
        }
        List<Double> weights = sortedPrizes.stream()
                .map(PackageRecallDo::getMatchScore).collect(Collectors.toList());
        // Selection probability follows matchScore, so the scores are used as non-negative
        // weights.
        List<Integer> idxs = RecallUtil.randKWithoutReplacement(weights, k);
        for(Integer idx : idxs) {
            result.add(sortedPrizes.get(idx));
        }
        return result;
    }



    /**
     * Seeds the group with the best ad and the best prize, then fills the remaining slots by a
     * score merge. Example: slotNum 4, ads [0.8, 0.3], prizes [0.9, 0.6, 0.2] gives 0.8, 0.9, 0.6,
     * 0.3.
     */
    private static PackageRecallDo genBestScoreGroup(List<PackageRecallDo> pks, List<PackageRecallDo> adPks, int slotNum) {
        List<PackageRecallDo> pkrdGroup = new ArrayList<>(slotNum);

        int adPreSelectNum = Math.min(AD_PRIZE_NUM_AT_LEAST, adPks.size());
        int prizePreSelectNum = Math.min(PRIZE_NUM_AT_LEAST, pks.size());
        for(int i = 0; i <adPreSelectNum; ++i) {
            pkrdGroup.add(adPks.get(i));
        }
        for(int i = 0; i < prizePreSelectNum; ++i) {
            pkrdGroup.add(pks.get(i));
        }
        // With slotNum below the seed count, leftNum is negative and the group keeps only the
        // seeds.
        int leftNum = slotNum - adPreSelectNum - prizePreSelectNum;
        int pkIdx = prizePreSelectNum, adPkIdx = adPreSelectNum;
        for(int i = 0; i< leftNum; ++i) {
            // When both lists run out, the loop stops early and the group is shorter than slotNum.
            if(pkIdx == pks.size() && adPkIdx == adPks.size()) {
                logger.error("No sufficient prize or ad candidate");
                break;
            }
            if(pkIdx == pks.size()) {
                pkrdGroup.add(adPks.get(adPkIdx++));
            } else if(adPkIdx == adPks.size()) {
                pkrdGroup.add(pks.get(pkIdx++));
            } else {
                if(pks.get(pkIdx).getMatchScore() > adPks.get(adPkIdx).getMatchScore()) {
                    pkrdGroup.add(pks.get(pkIdx++));
                } else {
                    pkrdGroup.add(adPks.get(adPkIdx++));
                }
            }
        }
        return groupPkrdFromPkrdList(pkrdGroup);
    }


    /**
     * Roulette-wheel pick: a random point in [0, sum of scores) is reduced by each score until it
     * reaches zero or below. Example: scores [1, 3], point 2.5 becomes 1.5, then -1.5, so index 1
     * is picked.
     */
    static PackageRecallDo weightedRandomPickByMatchscore(List<PackageRecallDo> pkrds) {
        if(pkrds.size() == 0) {
            logger.error("Weighted random pick from empty list");
            return null;
        }
        double scoreSum = pkrds.stream().mapToDouble(PackageRecallDo::getMatchScore).sum();
        double randomNum = Math.random() * scoreSum;
        int findIdx = 0;
        for (int i = 0; i < pkrds.size(); ++i) {
            // findIdx is set before the check, so if rounding keeps the remainder positive the
            // last element is returned.
            findIdx = i;
            randomNum -= pkrds.get(i).getMatchScore();
            if(randomNum <= 0) {
                break;
            }
        }
        return pkrds.get(findIdx);
    }

    protected static PackageRecallDo weightedRandomPickByMatchscore(List<PackageRecallDo> pks, List<PackageRecallDo> choosen) {
        List<PackageRecallDo> candidates = new ArrayList<>(pks.size() - choosen.size());
        for(PackageRecallDo pk: pks) {
            // Exclusion uses List.contains, which relies on PackageRecallDo equality.
            if(!choosen.contains(pk)) {
                candidates.add(pk);
            }
        }
        return weightedRandomPickByMatchscore(candidates);
    }


    // 通过 UCB 召回最多 100 个奖品
    private static List<PackageRecallDo> recallPrize(List<PackageInfoDo> pks) {
        if(pks.size() == 0) {
            return new ArrayList<PackageRecallDo>();
        }
        // Keeps at most the top 100 regular prizes; ucbPackage does the scoring.
        int topN = Math.min(100, pks.size());
        return PackageRecall.ucbPackage(pks, topN, 2, 2);
    }

    protected static List<PackageRecallDo> recallAdPrize(List<PackageInfoDo> pks) {
        if(pks.size() == 0) {
            return new ArrayList<>();
        }
        // Ads are limited to the top 20.
        int topN = Math.min(20, pks.size());
        return PackageRecall.ucbPackage(pks, topN, 2, 2);
    }

    private static String groupSignature(PackageInfoDo packageInfo) {
        List<PrizeDo> group = packageInfo.getPackageIdDo().getPrizeGroup();
        return groupSignature(group);
    }


    private static String groupSignature(PackageRecallDo pkrd) {
        return groupSignature(pkrd.getPackageInfoDo());
    }

    // 组内 PrizeDo 排序后拼接作为组合签名
    protected static String groupSignature(List<PrizeDo> group) {
        // Entries are sorted before joining, so the same items in any order give the same
        // signature. PrizeDo must be Comparable, and the key depends on its toString.
        return group.stream().sorted().map(PrizeDo::toString).collect(Collectors.joining("#"));
    }



    private static List<PackageRecallDo> genSwapGroups(List<List<PackageRecallDo>> sourceGroups,  List<PackageRecallDo> pks, int groupNum, Set<String> existingGroupSet) {
        // Returns an empty list here, which genPrizeGroup passes straight to addAll.
        if(AssertUtil.isEmpty(sourceGroups)) {
            logger.error("Sourcegroups of swap action is empty!");
            return new ArrayList<>();
        }

        List<PackageRecallDo> result = new ArrayList<>(groupNum);
        for(int i = 0 ; i < groupNum; ++i) {
            boolean isNewOne = false;
            for(int tryNum = 0; tryNum < TRY_NUM_FOR_ONE_GROUP && !isNewOne; ++tryNum) {
                // 每次随机抽一个group 进行swap
                int sourceIdx = (int) (Math.random() * sourceGroups.size());
                List<PackageRecallDo> pkrdList = aSwapGroup(sourceGroups.get(sourceIdx), pks);
                PackageRecallDo pkrd = groupPkrdFromPkrdList(pkrdList);
                String groupSign = groupSignature(pkrd);
                if(!existingGroupSet.contains(groupSign)) {
                    existingGroupSet.add(groupSign);
                    result.add(pkrd);
                    isNewOne = true;
                }
            }
        }

        return result;
    }



    private static List<PackageRecallDo> aSwapGroup(List<PackageRecallDo> sourceGroup, List<PackageRecallDo> pks) {
        // When there are no more prizes than group members, the source group is returned
        // unchanged, and its signature is then rejected if it is already registered.
        if(pks.size() <= sourceGroup.size()) {
            logger.warn("Number is not match, no swap!");
            return sourceGroup;
        }

        List<PackageRecallDo> result = new ArrayList<>(sourceGroup.size());
        // Members are matched by prizeId; for ads this is the ad prize id set by preprocessAdList.
        Set<Long> existIds = sourceGroup.stream().map(pk -> pk.getPackageInfoDo().getPackageIdDo().getPrizeId()).collect(Collectors.toSet());
        List<PackageRecallDo> candidatePrizes = new ArrayList<>(pks.size() - sourceGroup.size());
        List<Double> weights = new ArrayList<>(pks.size() - sourceGroup.size());

        for(PackageRecallDo pk : pks) {
            if(!existIds.contains(pk.getPackageInfoDo().getPackageIdDo().getPrizeId())) {
                candidatePrizes.add(pk);
                weights.add(pk.getMatchScore());
            }
        }

        int sourceSwapRange = 4;
        // Only positions 0 to 3 can be replaced: in groups longer than 4 the later positions never
        // change, and in shorter groups an index past the end replaces nothing.
        int sourceIdx = (int) (Math.random() * sourceSwapRange);
        // Picks an index into candidatePrizes, weighted by match score, to take the chosen
        // position's place.
        int candidateIdx = RecallUtil.weightedRandPick(weights);


        for(int i = 0; i <sourceGroup.size(); ++i) {
            if(i == sourceIdx) {
                result.add(candidatePrizes.get(candidateIdx));
            } else {
                result.add(sourceGroup.get(i));
            }
        }
        return result;
    }

    /**
     * Wraps the list, in its given order, as a new PackageRecallDo whose prize group holds one
     * PrizeDo per entry.
     */
    private static PackageRecallDo groupPkrdFromPkrdList(List<PackageRecallDo> pkrdList) {
        PackageRecallDo result = new PackageRecallDo();
        List<PrizeDo> prizeGroup = new ArrayList<>(pkrdList.size());
        pkrdList.forEach((pk) -> prizeGroup.add(prizeDoFromPackageRecallDo(pk)));
        result.getPackageInfoDo().getPackageIdDo().setPrizeGroup(prizeGroup);
        return result;
    }

}
