/*
 * Simulates spreading 10,000 requests per round over three ideas. For each draw, main filters the
 * idea list with getValidIdea using the request counts so far, then picks one survivor with rand's
 * weighted draw and records it. The count map is the only state the two steps share. It starts
 * empty for each of the ten rounds, so each printed map shows one round's split against the
 * configured 0.6/0.2/0.2 weights.
 */
package cn.com.talrevex.nezha.alg.example.example;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADXShuntVolumeExample {

    public static double multipleRatio = 0.2;

    public static void main(String[] args) {
        List<Long> ideaList = Arrays.asList(101L, 102L, 103L);
        Map<Long, Double> weightMap = new HashMap<>();
        weightMap.put(101L, 0.6);
        weightMap.put(102L, 0.2);
        weightMap.put(103L, 0.2);

        for (int i = 0; i < 10; i ++) {
            Map<Long, Long> ideaReqCntMap = new HashMap<>();
            for (int j = 0; j < 10000; j ++) {
                List<Long> validIdeaList = getValidIdea(ideaList, ideaReqCntMap);
                Long idea = rand(validIdeaList, weightMap);
                ideaReqCntMap.put(idea, ideaReqCntMap.getOrDefault(idea, 0L) + 1L);
            }
            System.out.println("i=" + i + ",ideaReqCntMap=" + JSON.toJSONString(ideaReqCntMap));
        }
    }

    /**
     * Returns the input list itself when either argument is empty, so the first draw of a round
     * keeps every idea. Otherwise each idea is dropped with probability 0.8 times its share of the
     * requests, and an unseen idea counts as 1. For example, counts 6, 2, 2 give idea 101 a drop
     * chance of 0.6 × 0.8 = 0.48. Every idea can be dropped, which leaves an empty list.
     */
    public static List<Long> getValidIdea(List<Long> ideas, Map<Long, Long> ideaReqCntMap) {
        List<Long> ret = ideas;
        if (AssertUtil.isAnyEmpty(ideas, ideaReqCntMap)) {
            return ret;
        }
        double weightSum = 0d;
        for (int i = 0; i < ideas.size(); i ++) {
            weightSum += ideaReqCntMap.getOrDefault(ideas.get(i), 1L);
        }
        ret = new ArrayList<>();
        for (int i = 0; i < ideas.size(); i ++) {
            double weightTmp = ideaReqCntMap.getOrDefault(ideas.get(i), 1L);
            // ideas with a larger share of requests are more likely to be dropped
            if ((Math.random() <= weightTmp / weightSum) && (Math.random() <= 0.8d)) {
                continue;
            }
            ret.add(ideas.get(i));
        }
        return ret;
    }

    /**
     * Roulette-wheel pick: a point in [0, weightSum) is compared with running sums, and the first
     * idea whose sum reaches it wins. With weights 0.6, 0.2, 0.2, a point of 0.7 passes 0.6 and
     * stops at 0.8, returning 102. Ideas without a weight get 0.0000001, so they can still be
     * picked but rarely win. An empty list yields null.
     */
    public static Long rand(List<Long> ideas, Map<Long, Double> weightMap) {
        Long ret = null;
        if (AssertUtil.isAnyEmpty(ideas, weightMap)) {
            return ret;
        }
        double weightSum = 0d;
        for (int i = 0; i < ideas.size(); i ++) {
            weightSum += weightMap.getOrDefault(ideas.get(i), 0.0000001);
        }
        double rand = Math.random() * weightSum;

        double weightSumTmp = 0d;
        for (int i = 0; i < ideas.size(); i ++) {
            weightSumTmp += weightMap.getOrDefault(ideas.get(i), 0.0000001);
            if (rand <= weightSumTmp) {
                ret = ideas.get(i);
                break;
            }
        }
        return ret;
    }

    /**
     * 按权重选出1个广告创意id
     * @param ideas
     * @param weightMap
     * @return
     */
    public static Long rand2(List<Long> ideas, Map<Long, Long> weightMap) {
        // Widens each Long weight to Double so the pick in rand can be reused unchanged.
        Map<Long, Double> map = new HashMap<>();
        weightMap.forEach((k, v)->{
            Double d = map.put(k, v+0d);
        });
        return rand(ideas, map);
    }

}
