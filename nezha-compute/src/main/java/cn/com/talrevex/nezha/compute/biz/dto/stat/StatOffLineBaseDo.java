/*
 * Keeps long counters for one statistics bucket (exposures, clicks and action counts keyed by a
 * numeric type), which callers grow through the add methods. The counters are then read back as
 * conversion ratios. getDcvr looks up the deep and start counters by type through getAct and
 * passes them to getRatio with a fixed weight of 50.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import cn.com.talrevex.nezha.compute.core.util.DataUtil;
import lombok.Data;

@Data
public class StatOffLineBaseDo {
    private long expCnt;
    private long clickCnt;
    private long act0Cnt;
    private long act2Cnt;
    private long act3Cnt;
    private long act7Cnt;
    private long act8Cnt;
    private long act9Cnt;
    private long act10Cnt;

    private long act14Cnt;

    public void addExpCnt(long expCnt) {
        this.expCnt += expCnt;
    }

    public void addClickCnt(long clickCnt) {
        this.clickCnt += clickCnt;
    }

    public void addAct0Cnt(long act0Cnt) {
        this.act0Cnt += act0Cnt;
    }

    public void addAct2Cnt(long act2Cnt) {
        this.act2Cnt += act2Cnt;
    }

    public void addAct3Cnt(long act3Cnt) {
        this.act3Cnt += act3Cnt;
    }

    public void addAct7Cnt(long act7Cnt) {
        this.act7Cnt += act7Cnt;
    }

    public void addAct8Cnt(long act8Cnt) {
        this.act8Cnt += act8Cnt;
    }

    public void addAct9Cnt(long act9Cnt) {
        this.act9Cnt += act9Cnt;
    }

    public void addAct10Cnt(long act10Cnt) {
        this.act10Cnt += act10Cnt;
    }

    public void addAct14Cnt(long act14Cnt) {
        this.act14Cnt += act14Cnt;
    }

    public static Double getDcvr(StatOffLineBaseDo statBaseDo, int startType, int deepType, Double base) {
        Double ret = null;
        //deepType是目标转化指标，startType是做深度转化所基于的指标
        if (statBaseDo != null) {
            // The numerator is the deep-type count and the denominator is the start-type count. A
            // null statBaseDo yields null.
            ret = StatOffLineBaseDo.getRatio(statBaseDo.getAct(deepType), statBaseDo.getAct(startType), base, 50);
        }
        return ret;
    }

    /**
     * Types other than 0, 2, 3, 7, 8, 9, 10 and 14 read as 0. With a base and both counts at 0,
     * getRatio then returns base, since (base*50+0)/(50+0)=base.
     */
    public long getAct(int startType) {
        if (startType == 0)
            return act0Cnt;
        if (startType == 2)
            return act2Cnt;
        if (startType == 3)
            return act3Cnt;
        if (startType == 7)
            return act7Cnt;
        if (startType == 8)
            return act8Cnt;
        if (startType == 9)
            return act9Cnt;
        if (startType == 10)
            return act10Cnt;
        if (startType == 14)
            return act14Cnt;
        return 0;
    }

    public static Double getRatio(long v1, long v2, Double base, long weight) {
        Double ret = null;
        // The base acts as weight pseudo-observations: base 0.1, weight 50, v1 3 and v2 10 divide
        // 8 by 60.
        if (base != null) {
            ret = DataUtil.division(base * weight + v1, weight + v2, 4);
        } else if (v2 >= 100) {
            ret = DataUtil.division(v1, v2, 4);
        }
        return ret;
    }
}
