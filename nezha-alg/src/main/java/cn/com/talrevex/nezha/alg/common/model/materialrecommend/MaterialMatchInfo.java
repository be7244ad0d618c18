package cn.com.talrevex.nezha.alg.common.model.materialrecommend;

import lombok.Data;

/**
 * Matched statistics of a material on a slot as the recommenders rank them: copies of the raw
 * statistics, the slot-wide CTR, cost per exposure (uc), valid clicks per request (uca) and cost,
 * the normalised figures of excellent materials and the excellent flag.
 */
@Data
public class MaterialMatchInfo {
    Long materialId;
    Long appId;
    Long slotId;
    int algType;
    int feeMark;
    MaterialVal exposureCnt;
    MaterialVal clickCnt;
    MaterialVal request;
    MaterialVal cost;
    MaterialVal validClick;
    double ctr;
    double uc;
    double uca;
    double costs;
    double nCtr;
    double nPvCost;
    double score;
    boolean isExcellent;

    public void setnCtr(double nCtr) {
        this.nCtr = nCtr;
    }

    public void setnPvCost(double nPvCost) {
        this.nPvCost = nPvCost;
    }
}
