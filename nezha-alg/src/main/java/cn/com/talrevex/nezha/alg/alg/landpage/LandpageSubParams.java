/*
 * Mutable statistics for one key combination: counters for exposures, clicks, jumps, conversions
 * and fees, beta parameters, and two historical eCPM values that are merged on read. Defaults are
 * factor 1, statRatio 0.95 and conf false.
 */
package cn.com.talrevex.nezha.alg.alg.landpage;

import lombok.Data;

/**
 * 落地页超参数
 */
@Data
public class LandpageSubParams {
    private double factor = 1;
    private double statRatio = 0.95; //历史日数据权重
    private Double statEcpm;
    private Double statEcpm2;     //保留期
    private Boolean isConfidence; //统计据置信度

    private boolean conf = false; //落地页效果的置信度
    public long expCntPv;          //落地页曝光展现
    public long adClickPv;         //落地页点击
    public long landpageClickPv;   //落地页跳转
    public long targetConvertPv;   //跳转后转化
    public long mergePosPv;
    public long fee;               //总消耗
    public long theoryFee;    //总理论消耗
    public long alpha;
    public long beta;
    private String updateTime;

    /**
     * Uses whichever eCPM is non-null, the larger when both are set, and null when neither is. For
     * example, 3.0 and 5.0 give 5.0, and null and 2.0 give 2.0.
     */
    public Double getEcpm(){
        return statEcpm == null? statEcpm2: (statEcpm2 == null? statEcpm: Math.max(statEcpm, statEcpm2));
    }
}
