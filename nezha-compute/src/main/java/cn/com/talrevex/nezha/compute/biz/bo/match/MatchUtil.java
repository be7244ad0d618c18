/*
 * Turns ad statistics into Wilson lower-bound rates and picks ranked subsets of ad stat entries
 * for matching. cvr and dcvr pass counters from a StatisAdInfo to calWilsonScore, which pulls
 * rates built on few events toward zero. rank filters, sorts and trims the values of a map by one
 * of three modes chosen by type. It writes a normalized score onto each entry it keeps and wraps
 * the result in a RankMap tagged with that mode. hdfsSave writes a string under a configured path
 * prefix.
 */
package cn.com.talrevex.nezha.compute.biz.bo.match;

import cn.com.talrevex.nezha.compute.biz.bo.stat.StatisAdInfo;
import cn.com.talrevex.nezha.compute.core.util.AssertUtil;
import cn.com.talrevex.nezha.compute.milib.ModelCache.HdfsSaveBo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class MatchUtil {

    /**
     * 根据统计计算cvr
     **/
    public static Double cvr(StatisAdInfo statisAdInfo) {

        if (statisAdInfo == null) {
            return 0d;
        }

        double cvr = 0;
        if (statisAdInfo.getConvert0Cnt() != null && statisAdInfo.getConvert0Cnt() > 0) {
            cvr = calWilsonScore(statisAdInfo.getConvert0Cnt(), statisAdInfo.getChargeCnt());
        }
        return cvr;
    }

    /**
     * Rate of convert3Cnt over convert0Cnt. A null input, or a missing or zero convert3Cnt, gives
     * 0.
     */
    public static Double dcvr(StatisAdInfo statisAdInfo) {

        if (statisAdInfo == null) {
            return 0d;
        }

        double dcvr = 0;
        if (statisAdInfo.getConvert3Cnt() != null && statisAdInfo.getConvert3Cnt() > 0) {
            dcvr = calWilsonScore(statisAdInfo.getConvert3Cnt(), statisAdInfo.getConvert0Cnt());
        }
        return dcvr;
    }

    /**
     * 威尔逊区间下界
     **/
    private static double calWilsonScore(Long convert, Long click) {
        if (convert == null || click == null) {
            return 0;
        }
        if (click == 0) {
            return 0;
        }
        if (convert > click) {
            return 0;
        }
        double ratio = convert * 1.0 / click;
        // 0.99 serves as the z value of the interval. For 10 of 100 the ratio is 0.1, z² is 0.9801
        // and sqrt(36 + 0.9801) ≈ 6.081, giving (0.1 + 0.0049 − 0.0301) / 1.0098 ≈ 0.074, below
        // the raw 0.1.
        double faithLevel = 0.99;
        double faithSquare = faithLevel * faithLevel;
        return (ratio + faithSquare / (2 * click) - faithLevel * Math.sqrt((4 * click * ratio * (1 - ratio) + faithSquare)) / (2 * click)) / (1 + faithSquare / click);
    }

    /**
     * Returns null when the map is empty or the chosen mode keeps nothing. A type that matches no
     * mode returns a RankMap with neither key nor list set. Scores are written into the
     * StatisAdInfo objects held by the map, so callers see them on their own instances.
     */
    public static RankMap rank(Map<String, StatisAdInfo> statisAdInfoMap, String type, Integer size) {
        RankMap result = new RankMap();
        if (AssertUtil.isEmpty(statisAdInfoMap)) {
            return null;
        }
        List<StatisAdInfo> res = new ArrayList<>();
        List<StatisAdInfo> statisAdInfoList = new ArrayList<>(statisAdInfoMap.values());
        /**
         * 根据消耗累计90%
         */
        if(Objects.equals(type, MatchBo.Constant.type1)) {
            // Keeps entries whose cvr exceeds half of cvrlimit, highest chargeFees first.
            res = statisAdInfoList.stream().
                    filter(statisAdInfo -> statisAdInfo.getCvr() > 0.5* MatchBo.Constant.cvrlimit).
                    sorted(Comparator.comparing(StatisAdInfo::getChargeFees).reversed()).
                    collect(Collectors.toList());
            // A top fee of zero or less leaves no spend to rank against and would make the
            // normalizing division below meaningless.
            if(res.size()<1 || res.get(0).getChargeFees() <= 0){
                return null;
            }
            Long statisChargeMax = res.get(0).getChargeFees();
            // The top entry gets chargescore 1.0 and the others get their fee as a fraction of it;
            // for example, 30 against 50 gives 0.6.
            res.stream().forEach(sinfo-> sinfo.setChargescore(1.0*sinfo.getChargeFees()/statisChargeMax));
            long chargeSum = res.stream().mapToLong(StatisAdInfo::getChargeFees).sum();
            long charge=0;
            int listsize = res.size();
            int limitsize = 1;
            // The loop finds the point where the running charge reaches 90% of the total. For
            // charges 50, 30, 20 it stops at i=2 (80 < 90, 100 >= 90), keeping all three
            // entries, since limitsize counts up to and including that entry.
            for (int i=0;i<listsize;i++){
                charge = charge+res.get(i).getChargeFees();
                if(charge >= 0.9*chargeSum){
                    limitsize = i + 1;
                    break;
                }
            }
            List res2 = new ArrayList<>();
            // Caps at size. A single-entry list gives limitsize 1 and keeps that entry.
            int limitsize1 = limitsize>=size?size:limitsize;
            // Copies into a fresh list rather than storing a subList view of res.
            res2.addAll(res.subList(0,limitsize1));
            result.setTypeKey(MatchBo.Constant.type1);
            result.setStatisAdInfoList(res2);
        }

        /**
         * 根据转化率cvr
         **/
        if(Objects.equals(type, MatchBo.Constant.type2)){
            // The minimum count comes only from the statKey of the first value in the map's
            // iteration order. It is checked in the order trade (30), account (20), advert (10). A
            // key containing none of these leaves res empty, and the method returns null.
            if(statisAdInfoList.get(0).getStatKey()!=null && statisAdInfoList.get(0).getStatKey().contains("trade")){
                res = statisAdInfoList.stream().
                        filter(statisAdInfo-> statisAdInfo.getCvr() > MatchBo.Constant.cvrlimit).
                        filter(statisAdInfo-> statisAdInfo.getConvert0Cnt() >= 30).
                        sorted(Comparator.comparing(StatisAdInfo::getCvr).reversed()).
                        limit(size).
                        collect(Collectors.toList());
            }else if(statisAdInfoList.get(0).getStatKey()!=null && statisAdInfoList.get(0).getStatKey().contains("account")){
                res= statisAdInfoList.stream().
                        filter(statisAdInfo-> statisAdInfo.getCvr() > MatchBo.Constant.cvrlimit).
                        filter(statisAdInfo-> statisAdInfo.getConvert0Cnt() >= 20).
                        sorted(Comparator.comparing(StatisAdInfo::getCvr).reversed()).
                        limit(size).
                        collect(Collectors.toList());
            }else if(statisAdInfoList.get(0).getStatKey()!=null && statisAdInfoList.get(0).getStatKey().contains("advert")){

                res= statisAdInfoList.stream().
                        filter(statisAdInfo-> statisAdInfo.getCvr() > MatchBo.Constant.cvrlimit).
                        filter(statisAdInfo-> statisAdInfo.getConvert0Cnt() >= 10).
                        sorted(Comparator.comparing(StatisAdInfo::getCvr).reversed()).
                        limit(size).
                        collect(Collectors.toList());
            }
            // The negated test also rejects a zero or NaN top cvr, so the scoring below never
            // divides by zero.
            if(res.size()<1|| !(res.get(0).getCvr()>0)){
                return null;
            }
            double statisCvrMax = res.get(0).getCvr();
            // Scores against the largest cvr, so cvrs of 0.2 and 0.1 give scores of 1.0 and 0.5.
            res.stream().forEach(sinfo-> sinfo.setCvrscore(1.0*sinfo.getCvr()/statisCvrMax));
            result.setTypeKey(MatchBo.Constant.type2);
            result.setStatisAdInfoList(res);
        }
        /**
         * 根据dcvr倒排 前size个
         **/
        if(Objects.equals(type, MatchBo.Constant.type3)){
            // Works like the cvr mode, but on dcvr against dcvrlimit, with the count minimums
            // applied to convert3Cnt.
            if(statisAdInfoList.get(0).getStatKey()!=null && statisAdInfoList.get(0).getStatKey().contains("trade")){
                res = statisAdInfoList.stream().
                        filter(statisAdInfo-> statisAdInfo.getDcvr() > MatchBo.Constant.dcvrlimit).
                        filter(statisAdInfo-> statisAdInfo.getConvert3Cnt() >= 30).
                        sorted(Comparator.comparing(StatisAdInfo::getDcvr).reversed()).
                        limit(size).    //  前size个
                        collect(Collectors.toList());
            }else if(statisAdInfoList.get(0).getStatKey()!=null && statisAdInfoList.get(0).getStatKey().contains("account")){
                res= statisAdInfoList.stream().
                        filter(statisAdInfo-> statisAdInfo.getDcvr() > MatchBo.Constant.dcvrlimit).
                        filter(statisAdInfo-> statisAdInfo.getConvert3Cnt() >= 20).
                        sorted(Comparator.comparing(StatisAdInfo::getDcvr).reversed()).
                        limit(size).    //  前size个
                        collect(Collectors.toList());

            }else if(statisAdInfoList.get(0).getStatKey()!=null && statisAdInfoList.get(0).getStatKey().contains("advert")){

                res= statisAdInfoList.stream().
                        filter(statisAdInfo-> statisAdInfo.getDcvr() > MatchBo.Constant.dcvrlimit).
                        filter(statisAdInfo-> statisAdInfo.getConvert3Cnt() >= 10).
                        sorted(Comparator.comparing(StatisAdInfo::getDcvr).reversed()).
                        limit(size).
                        collect(Collectors.toList());
            }
            if(res.size()<1|| !(res.get(0).getDcvr()>0)){
                return null;
            }
            double statisDcvrMax = res.get(0).getDcvr();
            res.stream().forEach(sinfo-> sinfo.setDcvrscore(1.0*sinfo.getDcvr()/statisDcvrMax));
            result.setTypeKey(MatchBo.Constant.type3);
            result.setStatisAdInfoList(res);
        }


        return result;
    }

    public static void hdfsSave(String obj, String path) {
        try {
            System.out.println("save to hdfs   ");
            // The final path is the hdfs.matchSave.prefix setting followed by path, with no
            // separator added.
            String path1 = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.matchSave.prefix") + path;
            HdfsSaveBo.hdfsSaveFile1(obj, path1);
        } catch (Exception e) {
            // Any failure is printed and swallowed, so callers get no sign that the write did not
            // happen.
            System.out.println(e);
        }
    }
}
