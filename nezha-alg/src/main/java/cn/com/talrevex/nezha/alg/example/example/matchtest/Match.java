/*
 * Rolls half-hour ad counters up into hour and day totals, and ranks records by charge fees or by
 * a conversion rate. merge sums records that share a key with sumStatisAdInfo, splits the sums by
 * redis key, and passes each group, keyed by ad key, first to updateHourVars and then to
 * updateDayVars. Both of those read a cached map through StdModelSave.jedisUtil and merge it with
 * the new group entry by entry. cvr averages three Wilson lower bounds from calWilsonScore, and
 * main exercises grouping, ranking and cost-limit filtering on sample records.
 */
package cn.com.talrevex.nezha.alg.example.example.matchtest;

import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DateUtil;
import cn.com.talrevex.nezha.alg.example.util.StdModelSave;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

//定时任务的样例
public class Match {

    /**
     * 汇总 30min,1hour 1天的数据
     * @param statisAdInfoList
     */
    public static void merge(List<StatisAdInfo> statisAdInfoList) throws Exception {
        if(AssertUtil.isNotEmpty(statisAdInfoList)){
            //按key聚合：即相同key聚合 扣费 转化
            Map<String, StatisAdInfo> collect = statisAdInfoList.stream()
                    .collect(Collectors.groupingBy(StatisAdInfo::getKey, Collectors.collectingAndThen(Collectors.toList(), Match::sumStatisAdInfo)));
            //按redisKey聚合，来更新一天级的数据，也方便只更新一个key
            Map<String, List<StatisAdInfo>> redisKey = new ArrayList<>(collect.values()).stream().collect(Collectors.groupingBy(StatisAdInfo::getRedisKey, Collectors.collectingAndThen(Collectors.toList(), item -> {
                return item;
            })));

            for (Map.Entry<String, List<StatisAdInfo>> entry:redisKey.entrySet()) {
                // If two summed records in one group share an ad key, the later put replaces the
                // earlier.
                Map<String, StatisAdInfo> statisAdInfoMap30min=new HashMap();
                entry.getValue().forEach(item->{
                    statisAdInfoMap30min.put(item.getAdKey(),item);
                });
                //1.更新1h 的关键字段：曝光消耗转化
                updateHourVars(entry.getKey(),statisAdInfoMap30min);
                //2.更新1day 的关键字段：曝光消耗转化，当为0点时to_1day=to_30min；否则 to_1day=to_1day+to_30min
                updateDayVars(entry.getKey(),statisAdInfoMap30min);

            }

        }
    }

    /**
     * 汇总相同key(30min) 的数据 曝光，消耗，转化
     * @param statisAdInfoList
     * @return
     */
    public static StatisAdInfo sumStatisAdInfo(List<StatisAdInfo> statisAdInfoList){
        // Key fields come from the first record, so every record in the list is assumed to share
        // them. Counters start at 0 because the add methods unbox the current value.
        StatisAdInfo statisAdInfo=new StatisAdInfo();
        statisAdInfo.setKey(statisAdInfoList.get(0).getKey());
        statisAdInfo.setRedisKey(statisAdInfoList.get(0).getRedisKey());
        statisAdInfo.setAdKey(statisAdInfoList.get(0).getAdKey());
        statisAdInfo.setExpCnt(0l);
        statisAdInfo.setChargeCnt(0l);
        statisAdInfo.setChargeFees(0l);
        statisAdInfo.setConvert0Cnt(0l);
        statisAdInfo.setConvert2Cnt(0l);
        statisAdInfo.setConvert3Cnt(0l);
        // A null counter in any input record throws when unboxed inside its add call. Example: two
        // records with expCnt 1000 each sum to 2000.
        for (StatisAdInfo sd:statisAdInfoList
        ) {
            System.out.println(sd.getExpCnt());
            System.out.println(66666);
            statisAdInfo.addExpCnt(sd.getExpCnt());
            System.out.println(statisAdInfo.getExpCnt());
            statisAdInfo.addChargeCnt(sd.getChargeCnt());
            statisAdInfo.addChargeFees(sd.getChargeFees());
            statisAdInfo.addConvert0Cnt(sd.getConvert0Cnt());
            statisAdInfo.addConvert2Cnt(sd.getConvert2Cnt());
            statisAdInfo.addConvert3Cnt(sd.getConvert3Cnt());
        }
        return statisAdInfo;
    }

    /**
     * 更新1h的分维度的统计值
     * @param key
     * @param statisAdInfoMap30m_new
     */
    private static void updateHourVars(String key, Map<String,StatisAdInfo> statisAdInfoMap30m_new){
        // The cache must hold a map under this key, because entrySet is called on the result with
        // no null check.
        Map<String, StatisAdInfo> statisAdInfoMap30m_last = (Map<String, StatisAdInfo>)  StdModelSave.jedisUtil.get(key, Map.class);

        // Cached entries come first, so in the merge function value1 is the cached record and
        // value2 the new one. Only ad keys present in both maps reach the merge. An ad key found
        // in just one map keeps its original object and key names.
        Map<String, StatisAdInfo> statisAdInfoMap1hour = Stream.concat(statisAdInfoMap30m_last.entrySet().stream(),statisAdInfoMap30m_new.entrySet().stream()).collect(Collectors.toMap(Map.Entry<String, StatisAdInfo>::getKey,Map.Entry<String, StatisAdInfo>::getValue,
                    (value1,value2)-> {
                        StatisAdInfo statisAdInfo=new StatisAdInfo();
                        // Example: "advert_30min_27516_54428" becomes "advert_1hour_27516_54428".
                        statisAdInfo.setKey(value2.getKey().replace("30min","1hour"));
                        statisAdInfo.setRedisKey(value2.getRedisKey().replace("30min","1hour"));
                        statisAdInfo.setAdKey(value2.getAdKey());
                        statisAdInfo.addExpCnt(value1.getExpCnt()+value2.getExpCnt());
                        statisAdInfo.addChargeCnt(value1.getChargeCnt()+value2.getChargeCnt());
                        statisAdInfo.addChargeFees(value1.getChargeFees()+value2.getChargeFees());
                        statisAdInfo.addConvert0Cnt(value1.getConvert0Cnt()+value2.getConvert0Cnt());
                        statisAdInfo.addConvert2Cnt(value1.getConvert2Cnt()+value2.getConvert2Cnt());
                        statisAdInfo.addConvert3Cnt(value1.getConvert3Cnt()+value2.getConvert3Cnt());
                        return statisAdInfo;
                     }
            ));

        String keyTmp = key.replace("30min","1hour");
    }

    /**
     * 更新1day的分维度的统计值
     * @param key
     * @param statisAdInfoMap30min_new
     */
    private static void updateDayVars(String key, Map<String,StatisAdInfo> statisAdInfoMap30min_new){
        // Example: "advert_30min_27516" becomes "advert_1day_27516", the key the day totals are
        // read from.
        String dayRedisKey = key.replace("30min","1day");
        // A null result works only in the reset half-hour, where it is replaced before use.
        Map<String, StatisAdInfo> statisAdInfoMap1d_last = (Map<String, StatisAdInfo>)  StdModelSave.jedisUtil.get(dayRedisKey, Map.class);

        //当为0点时to_1day= 当前30min ；否则，to_1day= 缓存的1天信息+当前30min
        String currentTime = DateUtil.getCurrentTime(DateStyle.HH);
        // Reset needs the hour string to equal "0" and the minute to be below 30. These come from
        // two separate clock reads.
        boolean dayStart = "0".equals(currentTime) && LocalTime.now().getMinute() < 30;
        if(dayStart){
            statisAdInfoMap1d_last = new HashMap<>();
        }


        // Here too value1 is the cached day record and value2 the new half-hour record. Example
        // outside the reset: a cached expCnt of 300 plus a new 50 gives 350.
        Map<String, StatisAdInfo> statisAdInfoMap1hour = Stream.concat(statisAdInfoMap1d_last.entrySet().stream(),statisAdInfoMap30min_new.entrySet().stream()).collect(Collectors.toMap(Map.Entry<String, StatisAdInfo>::getKey,Map.Entry<String, StatisAdInfo>::getValue,
                (value1,value2)-> {
                    StatisAdInfo statisAdInfo=new StatisAdInfo();
                    // In the reset half-hour, the cached day value is dropped and the new half-hour
                    // replaces it. In any other half-hour the two are summed.
                    if(dayStart){
                        statisAdInfo.setKey(value2.getKey().replace("30min","1day"));
                        statisAdInfo.setRedisKey(value2.getRedisKey().replace("30min","1day"));
                        statisAdInfo.setAdKey(value2.getAdKey());
                        statisAdInfo.addExpCnt(value2.getExpCnt());
                        statisAdInfo.addChargeCnt(value2.getChargeCnt());
                        statisAdInfo.addChargeFees(value2.getChargeFees());
                        statisAdInfo.addConvert0Cnt(value2.getConvert0Cnt());
                        statisAdInfo.addConvert2Cnt(value2.getConvert2Cnt());
                        statisAdInfo.addConvert3Cnt(value2.getConvert3Cnt());

                    }else{
                        statisAdInfo.setKey(value2.getKey().replace("30min","1day"));
                        statisAdInfo.setRedisKey(value2.getRedisKey().replace("30min","1day"));
                        statisAdInfo.setAdKey(value2.getAdKey());
                        statisAdInfo.addExpCnt(value1.getExpCnt()+value2.getExpCnt());
                        statisAdInfo.addChargeCnt(value1.getChargeCnt()+value2.getChargeCnt());
                        statisAdInfo.addChargeFees(value1.getChargeFees()+value2.getChargeFees());
                        statisAdInfo.addConvert0Cnt(value1.getConvert0Cnt()+value2.getConvert0Cnt());
                        statisAdInfo.addConvert2Cnt(value1.getConvert2Cnt()+value2.getConvert2Cnt());
                        statisAdInfo.addConvert3Cnt(value1.getConvert3Cnt()+value2.getConvert3Cnt());
                    }
                    return statisAdInfo;
                }
       ));
    }

    /**
     * 计算转化率
     * @param statisAdInfo
     * @return
     */
    public static Double cvr(StatisAdInfo statisAdInfo){
        // All three rates use chargeCnt as the denominator. The getters return Long, so these
        // calls resolve to the boxed overload, which returns 0 for null counts, zero charges, or
        // more conversions than charges.
        double cvr0=calWilsonScore(statisAdInfo.getConvert0Cnt(),statisAdInfo.getChargeCnt());
        double cvr2=calWilsonScore(statisAdInfo.getConvert2Cnt(),statisAdInfo.getChargeCnt());
        double cvr3=calWilsonScore(statisAdInfo.getConvert3Cnt(),statisAdInfo.getChargeCnt());
        if(cvr2==0){cvr2=cvr0;}
        if(cvr3==0){cvr3=cvr0;}
        // Example: cvr0 0.1, cvr2 0 (so replaced by 0.1) and cvr3 0.04 give (0.1 + 0.1 + 0.04) / 3
        // = 0.08. With chargeCnt 0 all three are 0, and so is the result.
        double cvr=1.0/3*(cvr0+cvr2+cvr3);
        //如果convert2==0（游戏为0），则cvr2=cvr0  ,如果cvr3==0 ,则 cvr3=cvr0
        return cvr;
    }
    /**
     * 计算威尔逊 置信下限
     * @param convert
     * @param click
     * @return
     */
    private static double calWilsonScore(long convert,long click){
        if(click==0){
            return 0;
        }
        // This overload has no convert > click check. With convert 4 and click 3, the value under
        // the square root is negative and the result is NaN.
        double rate=convert*1.0/click;
        double z=0.99;
        double z2=z*z;
        double left=rate+z2/(2*click);
        double right = z*Math.sqrt(4*click*rate*(1-rate)+z2)/(2*click);
        // Example: convert 800 and click 1000 give rate 0.8, left about 0.80049 and right about
        // 0.01253. (0.80049 - 0.01253) / 1.00098 ≈ 0.787, a bound just below the raw rate.
        return (left-right)/(1+z2/click);
    }

    /**
     * 筛选topN
     * @param statisAdInfoMap
     * @param type
     * @param dim
     * @param size
     * @return
     */
    public static List<StatisAdInfo> rank(Map<String,StatisAdInfo> statisAdInfoMap,String type, String dim, Integer size){
        // Returned as an empty list when type is neither "charge" nor "cvr".
        List<StatisAdInfo> res=(List<StatisAdInfo>)new ArrayList();
        if("charge".equals(type)){
            // Only records with chargeFees above 100 qualify, highest first, cut to size. A null
            // chargeFees throws when unboxed, and size must be non-null and non-negative for
            // limit.
            res = statisAdInfoMap.values().stream().filter(statisAdInfo -> statisAdInfo.getChargeFees()>100).sorted(Comparator.comparing(StatisAdInfo::getChargeFees).reversed()).limit(size).collect(Collectors.toList());

        }
        if("cvr".equals(type)){
            // Each record needs cvr set beforehand, because a null cvr throws when unboxed. Values
            // at or below 0.0004 are dropped, and ties keep the map's iteration order.
            res = statisAdInfoMap.values().stream().filter(statisAdInfo -> statisAdInfo.getCvr()>0.0004).sorted(Comparator.comparing(StatisAdInfo::getCvr).reversed()).limit(size).collect(Collectors.toList());
        }
        return res;
    }
    /**
     * 计算威尔逊 置信下限
     * @param convert
     * @param click
     * @return
     */
    private static double calWilsonScore(Long convert,Long click){
        if(convert==null || click==null){
            return 0;
        }
        if(click==0){
            return 0;
        }
        if(convert>click){
            return 0;
        }
        double rate=convert*1.0/click;
        double z=0.99;
        double z2=z*z;
        double left= rate + z2 / (2 * click);
        double right = z*Math.sqrt(4*click*rate*(1-rate)+z2)/(2*click);
        return (left-right)/(1+z2/click);
    }

    public static void main(String[] args) {
        List<StatisAdInfo> statisAdInfoList=new ArrayList<>();
        Map<String,StatisAdInfo> statisAdInfoMap =new HashMap();
        // The seven-argument constructor sets counters to 0 and cvr to 0.0 but leaves key,
        // redisKey and adKey null until the setters below.
        StatisAdInfo statisAdInfo0=new StatisAdInfo(0L,0L,0L,0L,0L,0L,0D);
        StatisAdInfo statisAdInfo1=new StatisAdInfo(0L,0L,0L,0L,0L,0L,0D);
        StatisAdInfo statisAdInfo2=new StatisAdInfo(0L,0L,0L,0L,0L,0L,0D);
        statisAdInfo0.setKey("trade_30min_27516_54228");
        statisAdInfo0.setRedisKey("trade_30min_27516");
        statisAdInfo0.setAdKey("54228");
        statisAdInfo0.setExpCnt(10000L);
        statisAdInfo0.setChargeCnt(10000L);
        statisAdInfo0.setChargeFees(10000L);
        statisAdInfo0.setConvert0Cnt(10000L);
        statisAdInfo0.setConvert2Cnt(10000L);
        statisAdInfo0.setConvert3Cnt(10000L);

        statisAdInfo1.setKey("advert_30min_27516_54428");
        statisAdInfo1.setRedisKey("advert_30min_27516");
        statisAdInfo1.setAdKey("54428");
        statisAdInfo1.setExpCnt(1000L);
        statisAdInfo1.setChargeCnt(1000L);
        statisAdInfo1.setChargeFees(1000L);
        statisAdInfo1.setConvert0Cnt(800L);
        statisAdInfo1.setConvert2Cnt(1000L);
        statisAdInfo1.setConvert3Cnt(1000L);
        // The int literals resolve to the primitive overload, where 4 > 3 yields NaN. So this cvr
        // is NaN rather than null, and the null check below prints nothing.
        statisAdInfo1.setCvr(0.43333333333333335*calWilsonScore(4,3));
        System.err.println(statisAdInfo1.getCvr());
        if(statisAdInfo1.getCvr() == null){
            System.out.println("aaaaaaaaaaaaaaaaaaaaaa");
        }

        statisAdInfoList.add(statisAdInfo0);
        statisAdInfoList.add(statisAdInfo1);


        statisAdInfo2.setKey("advert_30min_27516_54328");
        statisAdInfo2.setRedisKey("advert_30min_27516");
        statisAdInfo2.setAdKey("54328");
        statisAdInfo2.setExpCnt(100000L);
        statisAdInfo2.setChargeCnt(10000L);
        statisAdInfo2.setChargeFees(500000000L);
        statisAdInfo2.setConvert0Cnt(900L);
        statisAdInfo2.setConvert2Cnt(100L);
        statisAdInfo2.setConvert3Cnt(100L);
        statisAdInfo2.setCvr(cvr(statisAdInfo2));
        // statisAdInfo1 and statisAdInfo0 are added a second time, so the list holds five entries
        // in the order 0, 1, 1, 2, 0.
        statisAdInfoList.add(statisAdInfo1);
        statisAdInfoList.add(statisAdInfo2);
        statisAdInfoList.add(statisAdInfo0);

        //按redisKey分组，每组按cvr取top1
        Map<String,List<StatisAdInfo>> redisKey = statisAdInfoList.stream().collect(Collectors.groupingBy(StatisAdInfo::getRedisKey));
        System.out.println(redisKey.toString());
        for (Map.Entry<String, List<StatisAdInfo>> entry:redisKey.entrySet()) {
            // Duplicates collapse by ad key: the trade group keeps 54228, and the advert group
            // keeps 54428 and 54328.
            Map<String, StatisAdInfo> statisAdInfoMap1 =new HashMap();
            entry.getValue().forEach(item->{
                statisAdInfoMap1.put(item.getAdKey(),item);
            });

            String offKey =  entry.getKey();
            System.out.println("1111"+statisAdInfoMap1);
            System.out.println(entry);
            // statisAdInfo0's cvr of 0.0 and statisAdInfo1's NaN both fail the 0.0004 filter. The
            // trade group therefore prints an empty list, and the advert group prints
            // statisAdInfo2.
            List<StatisAdInfo> res1=rank(statisAdInfoMap1,"cvr","",1);
            String dayKeyRes1 = offKey+"_"+"charge";
            System.out.println(res1);
        }

        statisAdInfoMap.put(statisAdInfo0.getAdKey(),statisAdInfo0);
        statisAdInfoMap.put(statisAdInfo1.getAdKey(),statisAdInfo1);
        statisAdInfoMap.put(statisAdInfo2.getAdKey(),statisAdInfo2);

        double costlimit = 500.0;

        List<StatisAdInfo> res =new ArrayList<StatisAdInfo>();
        // The thresholds scale costlimit: trade needs more than 4000, account more than 1000, and
        // advert more than 500. All five entries pass (fees 10000, 1000, 1000, 500000000, 10000).
        // Sorted descending they give 2, 0, 0, 1, 1, and both printed sizes are 5.
        res = statisAdInfoList.stream().filter(statisAdInfo -> (statisAdInfo.getRedisKey()!=null && statisAdInfo.getRedisKey().contains("trade") && statisAdInfo.getChargeFees().longValue()> 8*costlimit)
                || (statisAdInfo.getRedisKey()!=null && statisAdInfo.getRedisKey().contains("account") && statisAdInfo.getChargeFees().longValue()>2*costlimit )
                || (statisAdInfo.getRedisKey()!=null && statisAdInfo.getRedisKey().contains("advert") && statisAdInfo.getChargeFees().longValue()>1*costlimit )
        ).sorted(Comparator.comparing(StatisAdInfo::getChargeFees).reversed()).limit(10).collect(Collectors.toList());

        System.out.println("aaaaaaaaaaaaaaaa");
        System.out.println(res.size()+"   "+statisAdInfoList.size());
        System.out.println(res.toString());

    }




}
