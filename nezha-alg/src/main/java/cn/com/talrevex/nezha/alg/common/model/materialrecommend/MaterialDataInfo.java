package cn.com.talrevex.nezha.alg.common.model.materialrecommend;

import lombok.Data;

/**
 * Raw statistics of a material on a slot (exposures, clicks, requests, cost, valid clicks at
 * app/slot/global/algorithm-slot scope), its algorithm type, fee mark and creation time (ms).
 */
@Data
public class MaterialDataInfo {
    Long materialId;
    Long appId;
    Long slotId;
    int algType;
    int feeMark;
    long createTime;
    MaterialVal exposureCnt;
    MaterialVal clickCnt;
    MaterialVal request;
    MaterialVal cost;
    MaterialVal validClick;
}
