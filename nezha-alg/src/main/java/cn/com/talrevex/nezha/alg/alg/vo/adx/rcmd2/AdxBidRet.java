package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

/**
 * 出价结果
 **/
@Data
public class AdxBidRet {
    /**
     * ideaId
     */
    private Long ideaId;
    /**
     * 单元id
     */
    private Long ideaUnitId;
    /**
     * 出价
     */
    private Long adxAlgoPrice;
    /**
     * 收入计算加权
     */
    private Double factor;
    /**
     * 预测ctr
     */
    private Double preCtr;
    /**
     * 统计ctr
     */
    private Double statCtr;
    /**
     * 最终ctr
     */
    private Double ctr;
    /**
     * 预测上屏
     */
    private Double preLaunchPv;
    /**
     * 统计上屏
     */
    private Double statLaunchPv;
    /**
     * 最终上屏
     */
    private Double launchPv;
    /**
     * 点均值
     */
    private Double clickValue;
    /**
     * Arpu
     */
    private Double arpu;
    /**
     * 预测Arpu
     */
    private Double preArpu;
    /**
     * mixArpu
     */
    private Double mixArpu;
    /**
     * 推荐得分(满意度)
     */
    private Double rankScore;
    /**
     * 是否兜底价格
     */
    private int level;
    /**
     * 是否探索
     */
    private Integer exploreType;
    /**
     * 平滑底价
     */
    private Double basePrice;
    /**
     * 是否新定向id
     */
    private Boolean isNew;
    /**
     * 是否冷启动
     */
    private Boolean isColdStart;
    /**
     * 是否放弃(低于底价)
     */
    private Integer isGiveUp;
    /**
     * 流量包
     */
    private Long flcAdvertId;

    /**
     * cvr信息
     */
    /**
     * 预测cvr 点击-转化
     */
    private Double preCvr;
    /**
     * 统计cvr
     */
    private Double statCvr;
    /**
     * 最终cvr 综合预测和统计之后
     */
    private Double mergeCvr;

    /**
     * clickPv信息
     */
    /**
     * 预测clickPv
     */
    private Double preClickPv;
    /**
     * 统计clickPv
     */
    private Double statClickPv;
    /**
     * 最终clickPv  综合预测和统计之后
     */
    private Double mergeClickPv;

    /**
     * 预测每次点击扣费
     */
    private Double preAdCpc;
    /**
     * 统计每次点击扣费
     */
    private Double statAdCpc;
    /**
     * 最终每次点击扣费  综合预测和统计之后
     */
    private Double mergeAdCpc;

    /**
     * 回归预测的launch/click
     */
    private Double launchOrClickPv;
    /**
     * 回归预测的arpu/adCpc
     */
    private Double arpuOrAdCpc;

    /**
     * 用户行为分数
     */
    private Double userScore;

    /**
     * 历史线上版本打分
     */
    private Double userScoreV2;

    /**
     * 点击时距离pv紧邻间隔天数
     */
    private int preInterval;
    /**
     * 预估eCpm
     */
    private Double preEcpm;

    // 预估eCpc
    private Double preEcpc;
    /**
     * 是否太贵
     */
    private Integer isEcpmGiveUp;
    /**
     * 出价阈值
     */
    private Double bidEcpmThreadhold;
    /**
     * 资源id
     */
    private Long resId;
    /**
     * adxBidPrint
     */
    private AdxBidPrint adxBidPrint;

}
