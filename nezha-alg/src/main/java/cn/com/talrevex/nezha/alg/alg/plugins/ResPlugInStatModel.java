/*
 * Derives plug-in revenue ratios from one stat record, and sums the stats of several recommended
 * plug-ins into one record. getRpm and getRoi return null instead of a ratio when a figure they
 * need is null or too small. Both public merge methods share one summing loop and differ only in
 * which identifying field they copy from the first list element.
 */
package cn.com.talrevex.nezha.alg.alg.plugins;

import cn.com.talrevex.nezha.alg.alg.vo.plug.ResPlugInRcmdDo;
import cn.com.talrevex.nezha.alg.alg.vo.plug.ResPlugInStatDo;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import java.util.List;

/**
 * 资源位插件的统计指标与合并
 */
public class ResPlugInStatModel {

    /** 总消耗 / 总访问，访问与消耗都需超过 300，否则为null */
    public static Double getRpm(ResPlugInStatDo statDo) {
        // Both counts must be strictly above 300; the +1 in the divisor keeps the result just
        // under cost per visit, e.g. costFee 5000 and visitPv 999 give 5000 / 1000 = 5.
        Double ret = null;
        if (statDo != null && statDo.getVisitPv() != null && statDo.getVisitPv() > 300L
                && statDo.getCostFee() != null && statDo.getCostFee() > 300L) {
            ret = DataUtil.division(statDo.getCostFee(), statDo.getVisitPv() + 1, 5);
        }
        return ret;
    }

    /** 总消耗 / 主会场消耗（插件带来的收益提升），主会场消耗需超过 300，否则为null */
    public static Double getRoi(ResPlugInStatDo statDo) {
        Double ret = null;
        // Only mainCostFee has the 300 floor, which also keeps the divisor above zero; costFee
        // only has to be non-null, so a costFee of 0 gives 0.
        if (statDo != null && statDo.getMainCostFee() != null && statDo.getMainCostFee() > 300L
                && statDo.getCostFee() != null) {
            ret = DataUtil.division(statDo.getCostFee(), statDo.getMainCostFee(), 5);
        }
        return ret;
    }

    /** 同一插件位置（index）的统计相加 */
    public static ResPlugInStatDo mergeIndexList(List<ResPlugInRcmdDo> plugList) {
        ResPlugInStatDo ret = merge(plugList);
        // merge returns a fresh record even for a null list, so ret is not null here; the index
        // comes from the first element only.
        if (plugList != null && !plugList.isEmpty()) {
            ret.setResPlugInIndex(plugList.get(0).getResPlugInIndex());
        }
        return ret;
    }

    /** 同一插件（id）的统计相加 */
    public static ResPlugInStatDo mergeIdList(List<ResPlugInRcmdDo> plugList) {
        ResPlugInStatDo ret = merge(plugList);
        if (plugList != null && !plugList.isEmpty()) {
            ret.setResPlugInId(plugList.get(0).getResPlugInId());
        }
        return ret;
    }

    private static ResPlugInStatDo merge(List<ResPlugInRcmdDo> plugList) {
        ResPlugInStatDo ret = new ResPlugInStatDo();
        // A null list yields an all-null record, not null.
        if (plugList == null) {
            return ret;
        }
        for (ResPlugInRcmdDo plug : plugList) {
            // Null plugs and plugs without stats are skipped and leave every sum unchanged.
            ResPlugInStatDo s = plug == null ? null : plug.getResPlugInStatDo();
            if (s == null) {
                continue;
            }
            // slotId is overwritten each round, so the record keeps the slot of the last plug that
            // has stats.
            ret.setSlotId(s.getSlotId());
            ret.setMainVisitPv(add(ret.getMainVisitPv(), s.getMainVisitPv()));
            ret.setMainJoinPv(add(ret.getMainJoinPv(), s.getMainJoinPv()));
            ret.setMainLaunchCnt(add(ret.getMainLaunchCnt(), s.getMainLaunchCnt()));
            ret.setMainClickPv(add(ret.getMainClickPv(), s.getMainClickPv()));
            ret.setMainCostFee(add(ret.getMainCostFee(), s.getMainCostFee()));
            ret.setMainConvertPv(add(ret.getMainConvertPv(), s.getMainConvertPv()));
            ret.setResPlugVisitPv(add(ret.getResPlugVisitPv(), s.getResPlugVisitPv()));
            ret.setResPlugJoinPv(add(ret.getResPlugJoinPv(), s.getResPlugJoinPv()));
            ret.setResPlugLaunchCnt(add(ret.getResPlugLaunchCnt(), s.getResPlugLaunchCnt()));
            ret.setResPlugClickPv(add(ret.getResPlugClickPv(), s.getResPlugClickPv()));
            ret.setResPlugCostFee(add(ret.getResPlugCostFee(), s.getResPlugCostFee()));
            ret.setResPlugConvertPv(add(ret.getResPlugConvertPv(), s.getResPlugConvertPv()));
            ret.setVisitPv(add(ret.getVisitPv(), s.getVisitPv()));
            ret.setJoinPv(add(ret.getJoinPv(), s.getJoinPv()));
            ret.setLaunchCnt(add(ret.getLaunchCnt(), s.getLaunchCnt()));
            ret.setClickPv(add(ret.getClickPv(), s.getClickPv()));
            ret.setCostFee(add(ret.getCostFee(), s.getCostFee()));
            ret.setConvertPv(add(ret.getConvertPv(), s.getConvertPv()));
        }
        return ret;
    }

    /**
     * Null-aware sum: null plus x is x and two nulls stay null, so a field absent from every input
     * stays null instead of 0.
     */
    private static Long add(Long a, Long b) {
        if (a == null) {
            return b;
        }
        return b == null ? a : a + b;
    }
}
