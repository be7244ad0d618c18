/*
 * Rolls match-order samples up into per-slot statistics along three dimensions: advert, account
 * and trade tag. statSum feeds each sample to statBase, which adds it to one entry per dimension
 * in a shared map. Entries are keyed by slot and dimension value. The first sample for a key seeds
 * the entry and later samples add onto it. The trade-tag dimension goes through statBase2, which
 * leaves out conversions from a fixed set of accounts. getStatKey builds the key strings by
 * joining parts with "_".
 */
package cn.com.talrevex.nezha.compute.biz.bo.stat;

import cn.com.talrevex.nezha.compute.biz.dto.stat.MatchOrderSample;
import cn.com.talrevex.nezha.compute.biz.enums.stat.StatMatchTypeEnum;
import cn.com.talrevex.nezha.compute.core.util.AssertUtil;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MatchStatisBo {

    /**
     * Separator for getStatKey joins. The composite map key in statBase and statBase2 writes "_"
     * literally instead of using this field.
     */
    private static String seq = "_";

    /**
     * Returns one StatisAdInfo per distinct key, in HashMap order rather than sample order. When
     * AssertUtil reports the input as empty, the result is an empty list.
     */
    public static List<StatisAdInfo> statSum(List<MatchOrderSample> samples){
        Map<String,StatisAdInfo> statisAdInfoMap = new HashMap<>();
        if(AssertUtil.isNotEmpty(samples)) {
            for (MatchOrderSample sample : samples) {
                statBase(statisAdInfoMap, sample);
            }
        }
        return new ArrayList<>(statisAdInfoMap.values());
    }

    /**
     * Adds one sample to three aggregates, all scoped to its slot. String concatenation turns each
     * id into text, and a null boxed id becomes the text "null".
     */
    public static void statBase(Map<String,StatisAdInfo> statisAdInfoMap,MatchOrderSample sample){
        statBase(statisAdInfoMap,sample,sample.getAdvertId()+"",seq, StatMatchTypeEnum.SLOT_AD.getProfix(),sample.getSlotId()+"");
        statBase(statisAdInfoMap,sample,sample.getAccountId()+"",seq,StatMatchTypeEnum.SLOT_ACC.getProfix(),sample.getSlotId()+"");
        statBase2(statisAdInfoMap,sample,sample.getNewTradeTagId()+"",seq,StatMatchTypeEnum.SLOT_TRADE.getProfix(),sample.getSlotId()+"");
    }

    /**
     * With prefix "P", slot "7" and adKey "42", redisKey is "P7", statKey is "P42" and key is
     * "P7_42". Keys from different dimensions stay apart only while their enum prefixes differ.
     * The seq parameter hides the static field of the same name.
     */
    public static void statBase(Map<String,StatisAdInfo> statisAdInfoMap,MatchOrderSample sample,String adKey,String seq,String profix,String subKey){
        String redisKey = getStatKey(seq,profix,subKey);
        String statKey = getStatKey(seq,profix,adKey);
        String key = redisKey+"_"+adKey;
        // The first sample for a key copies its counts in as starting values. Later samples go
        // through the add methods, so the order of samples does not change the totals.
        if(!statisAdInfoMap.containsKey(key)){
            StatisAdInfo statisAdInfo = new StatisAdInfo();
            statisAdInfo.setKey(key);
            statisAdInfo.setRedisKey(redisKey);
            statisAdInfo.setStatKey(statKey);
            statisAdInfo.setAdKey(adKey);
            statisAdInfo.setSlotId(subKey);
            statisAdInfo.setExpCnt(sample.getExpCnt());
            statisAdInfo.setChargeCnt(sample.getChargeCnt());
            statisAdInfo.setChargeFees(sample.getChargeFees());
            statisAdInfo.setConvert0Cnt(sample.getConvert0Cnt());
            statisAdInfo.setConvert2Cnt(sample.getConvert2Cnt());
            statisAdInfo.setConvert3Cnt(sample.getConvert3Cnt());
            statisAdInfoMap.put(key,statisAdInfo);
        }else{
            StatisAdInfo statisAdInfo = statisAdInfoMap.get(key);
            statisAdInfo.addExpCnt(sample.getExpCnt());
            statisAdInfo.addChargeCnt(sample.getChargeCnt());
            statisAdInfo.addChargeFees(sample.getChargeFees());
            statisAdInfo.addConvert0Cnt(sample.getConvert0Cnt());
            statisAdInfo.addConvert2Cnt(sample.getConvert2Cnt());
            statisAdInfo.addConvert3Cnt(sample.getConvert3Cnt());
        }
    }

    /**
     * Works like statBase, except that conversion counts from the accounts listed below are not
     * added. Exposures, charges and fees from those accounts are still summed.
     */
    public static void statBase2(Map<String,StatisAdInfo> statisAdInfoMap,MatchOrderSample sample,String adKey,String seq,String profix,String subKey){
        String redisKey = getStatKey(seq,profix,subKey);
        String statKey = getStatKey(seq,profix,adKey);
        String key = redisKey+"_"+adKey;
        // conversions of these accounts are not counted in this statistic
        List<Long> accountList = Lists.newArrayList(30497L, 21330L, 31399L, 26448L, 15334L);
        // For a listed account, a new entry starts its three conversion counts at 0. The entry
        // still exists, so exposures and fees from that account still count.
        if(!statisAdInfoMap.containsKey(key)){
            StatisAdInfo statisAdInfo = new StatisAdInfo();
            statisAdInfo.setKey(key);
            statisAdInfo.setRedisKey(redisKey);
            statisAdInfo.setStatKey(statKey);
            statisAdInfo.setAdKey(adKey);
            statisAdInfo.setSlotId(subKey);
            statisAdInfo.setExpCnt(sample.getExpCnt());
            statisAdInfo.setChargeCnt(sample.getChargeCnt());
            statisAdInfo.setChargeFees(sample.getChargeFees());
            if (accountList.contains(sample.getAccountId())) {
                statisAdInfo.setConvert0Cnt(0L);
                statisAdInfo.setConvert2Cnt(0L);
                statisAdInfo.setConvert3Cnt(0L);
            } else {
                statisAdInfo.setConvert0Cnt(sample.getConvert0Cnt());
                statisAdInfo.setConvert2Cnt(sample.getConvert2Cnt());
                statisAdInfo.setConvert3Cnt(sample.getConvert3Cnt());
            }
            statisAdInfoMap.put(key,statisAdInfo);
        }else{
            StatisAdInfo statisAdInfo = statisAdInfoMap.get(key);
            statisAdInfo.addExpCnt(sample.getExpCnt());
            statisAdInfo.addChargeCnt(sample.getChargeCnt());
            statisAdInfo.addChargeFees(sample.getChargeFees());
            // contains compares with Long.equals, so the sample's account id must box to Long to
            // match. For listed accounts the else branch adds 0, which leaves the totals as they
            // are.
            if(!accountList.contains(sample.getAccountId())) {
                statisAdInfo.addConvert0Cnt(sample.getConvert0Cnt());
                statisAdInfo.addConvert2Cnt(sample.getConvert2Cnt());
                statisAdInfo.addConvert3Cnt(sample.getConvert3Cnt());
            }
            else {
                statisAdInfo.addConvert0Cnt(0L);
                statisAdInfo.addConvert2Cnt(0L);
                statisAdInfo.addConvert3Cnt(0L);
            }
        }
    }

    /**
     * StringUtils.join turns a null element into an empty segment. The prefix is put in front with
     * no separator.
     */
    public static String getStatKey(String seq,String profix,Long... subKey) {
        return profix+ StringUtils.join(subKey, seq);
    }

    public static String getStatKey(String seq,String profix,String... subKey) {
        return profix+ StringUtils.join(subKey, seq);
    }

    /**
     * Same join without a prefix. main calls this overload with ("_", 10L, 12L, null, 14L), which
     * gives "10_12__14".
     */
    public static String getStatKey(String seq,Long... subKey) {
        return StringUtils.join(subKey, seq);
    }

    public static void main(String[] args) {

        Map<Integer, Integer> map = new HashMap<>();
        
        map.put(1, 2);
        map.put(2, 1);
        map.put(3, 1);
        map.put(4, 1);
        map.put(5, 1);
        List<Integer> list = new ArrayList<>(map.values());

        // Shows that a null part leaves an empty slot between two separators instead of throwing.
        System.out.println(getStatKey("_",10L, 12L, null, 14L));
    }
}
