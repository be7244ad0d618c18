/*
 * Holds one activity's statistics for scoring: log counts for requests, exposures, clicks and
 * conversions, fee totals, confidence flags and two statistical ecpm values, with Lombok
 * generating the accessors.
 */
package cn.com.talrevex.nezha.alg.alg.activity;

import lombok.Data;

/**
 * 活动特征
 **/
@Data
public class ActivitySubParams {

    //默认值为1
    private double factor = 1;

    //统计比例
    private double statRatio = 0.0;

    //是否新活动
    private Boolean isNew;

    //统计ecpm
    private Double statEcpm;

    //统计ecpm2
    private Double statEcpm2;

    //是否统计置信
    private Boolean isConfidence;

    /**
     * A primitive flag that defaults to false, unlike the boxed isConfidence, which stays null
     * until set.
     */
    private boolean conf;

    //日志请求数
    public long actReqCntPv;
    
    //日志曝光数
    public long expCntPv;

    //日志广告点击数
    public long adClickPv;
    
    //日志落地页点击数
    public long landpageClickPv;

    //日志转化数
    public long targetConvertPv;
    
    // 消耗
    public long fee;
    
    // 预估消耗
    public long theoryFee;

    public long alpha;

    public long beta;

    // 更新时间
    private String updateTime;

    // 取两个统计ecpm中非空的较大值
    public Double getEcpm() {
        // If only one ecpm is set, it is returned as is, and null comes back when both are
        // missing; for example, a null statEcpm with a statEcpm2 of 2.5 gives 2.5.
        if (statEcpm == null) {
            return statEcpm2;
        } else if (statEcpm2 == null){
            return statEcpm;
        } else {
            // Both values are present here and are unboxed before comparing, so 1.2 and 3.4 give
            // 3.4.
            return Math.max(statEcpm, statEcpm2);
        }
    }
}
