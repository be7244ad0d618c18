package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

/**
 * 用来记录ocpx 广告系数版消耗计算相关的参数
 * 包括一些预估指标
 */
@Data
public class AdControlParams {
    /**
     * Null means unknown, not false.
     */
    private Boolean isColdStart;  //  当前的广告的cvr  是否来自冷启动
    private Double ctr;  //  当前的广告的ctr
    private Double cvr0;  //  当前的广告的cvr0
    private Double cvr2; //  当前的广告的cvr2
    private Double cvr3; //  当前的广告的cvr3
    private Double dcvr0_3;  //  当前广告的dcvr0_3
    private String updateTime;  //  当前这些数据的更新时间
}
