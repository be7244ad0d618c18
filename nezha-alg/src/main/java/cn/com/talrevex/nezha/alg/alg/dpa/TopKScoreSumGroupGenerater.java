/*
 * Builds groups of slotNum package-recall items ranked by the sum of their match scores. Groups
 * come from RecallUtil.combination, capped at TRUNCATED_COMB_NUM index combinations. GroupInfo's
 * reversed ordering lets a PriorityBlockingQueue hand the groups out highest sum first.
 * topKSumGroups takes the top k directly, with shortcuts for k of 1 and 2 that rely on the input
 * already being sorted by descending score; randomKFromTopPSumGroups keeps the best group and
 * samples the rest by score sum without replacement.
 */
package cn.com.talrevex.nezha.alg.alg.dpa;

import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageRecallDo;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;

public class TopKScoreSumGroupGenerater {

    /**
     * Upper bound on enumerated combinations; since they come in lexicographic index order, only
     * groups built from early positions in the list are considered.
     */
    private static final int TRUNCATED_COMB_NUM = 250;

    private static class GroupInfo implements Comparable{
        Double scoreSum = 0.0;
        List<PackageRecallDo> group;

        public GroupInfo(List<PackageRecallDo> group){
            this.scoreSum = group.stream().mapToDouble(PackageRecallDo::getMatchScore).sum();
            this.group = group;
        }
        public GroupInfo(List<PackageRecallDo> pkrds, int[] idxes) {
            this.scoreSum = 0.0;
            this.group = new ArrayList<>();
            for(int idx:idxes) {
                this.scoreSum += pkrds.get(idx).getMatchScore();
                this.group.add(pkrds.get(idx));
            }
        }

        @Override
        public int compareTo(Object o) {
            GroupInfo og = (GroupInfo) o;
            // Negated so that larger score sums sort first and poll returns the best group.
            return -this.scoreSum.compareTo(og.scoreSum);
        }
    }

    /**
     *
     * @param pkrds 篇包召回列表，默认已经按照得分从大到小排序
     * @param k 需要返回多少个分组
     * @param slotNum 每个分组中包含几个元素
     * @return 分组列表
     */
    public static List<List<PackageRecallDo>> topKSumGroups(List<PackageRecallDo> pkrds, int k, int slotNum){
        List<List<PackageRecallDo>> result = new ArrayList<>(k);
        if (k < 1){
            return result;
        }else if(k==1 || pkrds.size() <= slotNum){
            // With too few items for more than one distinct group, a single group of all items up
            // to slotNum is returned.
            List<PackageRecallDo> top1 = new ArrayList<>(pkrds.subList(0, Math.min(pkrds.size(), slotNum)));
            result.add(top1);
            return result;
        }else if(k==2){
            // Example with slotNum 3 and sorted scores [9,8,7,6]: top1 is [9,8,7] with sum 24, and
            // top2 swaps the last slot for the fourth item, giving [9,8,6] with sum 23.
            List<PackageRecallDo> top1 = new ArrayList<>(pkrds.subList(0, slotNum));
            result.add(top1);
            // 把分组中最后一个元素换成下一个候选，得到的就是次大
            List<PackageRecallDo> top2 = new ArrayList<>(slotNum);
            top2.addAll(pkrds.subList(0, slotNum-1));
            top2.add(pkrds.get(slotNum));
            result.add(top2);
            return result;
        }
        Queue<GroupInfo> candidatesQueue = new PriorityBlockingQueue<>(TRUNCATED_COMB_NUM);
        List<int[]> combs = RecallUtil.combination(pkrds.size(), slotNum, TRUNCATED_COMB_NUM);
        for(int[] comb:combs){
            candidatesQueue.add(new GroupInfo(pkrds, comb));
        }
        // Fewer than k combinations may exist, so k is clamped to what the queue holds.
        k = Math.min(k, candidatesQueue.size());
        for(int i=0;i<k;i++){
            result.add(candidatesQueue.poll().group);
        }
        return result;
    }

    public static List<List<PackageRecallDo>> randomKFromTopPSumGroups(List<PackageRecallDo> pkrds, int k, int slotNum){
        List<List<PackageRecallDo>> result = new ArrayList<>(k);
        if (k < 1){
            return result;
        }
        Queue<GroupInfo> candidatesQueue = new PriorityBlockingQueue<>(TRUNCATED_COMB_NUM);
        List<int[]> combs = RecallUtil.combination(pkrds.size(), slotNum, TRUNCATED_COMB_NUM);
        for(int[] comb:combs){
            candidatesQueue.add(new GroupInfo(pkrds, comb));
        }
        // weights and candidatesList are filled in the same order, so a sampled index addresses
        // both.
        List<Double> weights = new ArrayList(combs.size());
        List<List<PackageRecallDo>> candidatesList = new ArrayList(combs.size());
        int leftK = k;
        if(candidatesQueue.size()>0) {
            // The highest-sum group is always returned first and never takes part in the random
            // draw.
            List<PackageRecallDo> theBestGroup = candidatesQueue.poll().group;
            result.add(theBestGroup);
            leftK--;
        }
        int leftSize = candidatesQueue.size();
        for(int i=0;i<leftSize;i++){
            GroupInfo groupInfo = candidatesQueue.poll();
            weights.add(groupInfo.scoreSum);
            candidatesList.add(groupInfo.group);
        }
        // When the remaining quota covers every candidate, all are returned in descending score
        // order without sampling; this also keeps the strict k-below-size precondition of
        // randKWithoutReplacement for the call below.
        if(leftK >= weights.size()) {
            result.addAll(candidatesList);
            return result;
        }
        // Each remaining group is drawn with probability proportional to its score sum, with no
        // repeats.
        List<Integer> idxs = RecallUtil.randKWithoutReplacement(weights, leftK);
        for(Integer idx: idxs) {
            result.add(candidatesList.get(idx));
        }
        return result;
    }

    /**
     * Copies the first slotNum items, which form the highest-sum group when the list is sorted by
     * descending score.
     */
    private static List<PackageRecallDo> genBestGroup(List<PackageRecallDo> sortedPkrds, int slotNum){
        List<PackageRecallDo> result  = new ArrayList(slotNum);
        result.addAll(sortedPkrds.subList(0,slotNum));
        return result;
    }

    /**
     * Returns no groups when smallK is not above slotNum; otherwise wraps every truncated
     * combination in a GroupInfo.
     */
    private List<GroupInfo> genAllCombinationInSmallK(List<PackageRecallDo> sortedPkrds, int smallK, int slotNum){
        List<GroupInfo> result = new ArrayList<>();
        if(smallK<=slotNum){
            return result;
        }
        List<int[]> combs = RecallUtil.combination(sortedPkrds.size(), slotNum, TRUNCATED_COMB_NUM);
        for(int[] comb:combs){
            result.add(new GroupInfo(sortedPkrds, comb));
        }
        return result;
    }
}
