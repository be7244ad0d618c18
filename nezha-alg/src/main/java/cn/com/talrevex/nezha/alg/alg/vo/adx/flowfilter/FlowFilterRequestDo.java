/*
 * A serializable request object that carries one ad flow through filtering and bidding: the flow
 * info, two filter-info records, click-count maps, the CTR and bid models, feature data, and the
 * predicted values and filter results written back onto it.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter;

import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.CODER2;
import cn.com.talrevex.nezha.alg.model.DeepModel;
import cn.com.talrevex.nezha.alg.model.FM;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every instance field,
 * including the package-private filterInfo2.
 */
@Data
public class FlowFilterRequestDo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while this value is unchanged.
     */
    private static final long serialVersionUID = 8790187003832578709L;
    // 流量信息
    private AdxFlowInfoDo flowInfo;

    // 具体过滤信息-广告位维度
    private AdxFilterInfoDo filterInfo1;

    // 具体过滤信息-优惠券维度
    AdxFilterInfoDo filterInfo2;

    // 点击率
    private Double preCtr;

    // 出价模型-展现
    private CODER launchPvCoderModel;

    private DeepModel launchCoderModel;

    // 出价模型-展现 线上本地模式
    private LocalTFModel launchPvLtfModel;

    // 优惠券与广告位特征db
    private AdxFeatureDo adxFeatureDo;

    /**
     * Boxed type, so it stays null until set.
     */
    private Integer algoBidMode;

    // 展现pv限定
    private Double launchPvLimit;

    // 用户广告位点击过滤后的数据
    private Map<Integer, AdxFilterCntDo> ideafilterCntDo;

    // 用户奖品点击过滤后的数据
    private Map<Integer, AdxFilterCntDo> resofilterCntDo;

    // 点击模型
    private FM CtrFmModel;

    // 基础信息过滤 分层
    private Integer flowGroup;
    // 算法分层
    private Integer groupTag;
    // 基础信息过滤结果
    private Integer baseFilterFlag;

    // 充值点击出价
    private Double chargePvLimit;
    /**
     * Lombok capitalises the name, giving getChargePvCoderModel and setChargePvCoderModel.
     */
    private CODER2 ChargePvCoderModel;
    private LocalTFModel ChargePvLtfModel;

    // 预估展现pv及 最好活动的id
    private Double preLaunchPv;
    /**
     * Null until a best activity is assigned.
     */
    private Long bestActivityId;

    /**
     * Boxed like preLaunchPv, so an unset prediction is null rather than zero.
     */
    private Double preChargePv;
    private FeatureMapDo featureMapDo;
}
