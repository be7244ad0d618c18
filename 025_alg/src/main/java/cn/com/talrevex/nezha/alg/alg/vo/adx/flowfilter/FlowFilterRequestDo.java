/*
 * Carries flow info, ad-slot filter info, features, bid mode, CTR and pv-value models, limits,
 * per-key filter counts and predicted values as one serializable bean.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter;

import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.CODER2;
import cn.com.talrevex.nezha.alg.model.FM;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.Map;

/**
 * Lombok adds accessors for every instance field, including package-private filterInfo2. Equality,
 * hashing and toString use all of them, model objects included.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class FlowFilterRequestDo implements Serializable {
    /**
     * Keep fixed, or previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 8790187003832578709L;


    // 流量基本信息
    private AdxFlowInfoDo flowInfo;

    // 广告位过滤信息
    private AdxFilterInfoDo filterInfo1;

    AdxFilterInfoDo filterInfo2;

    // 预估CTR
    private Double preCtr;

    // 流量价值Launch-pv预估模型
    private CODER launchPvCoderModel;
    /**
     * Launch-pv has two model holders, this one alongside launchPvCoderModel.
     */
    private LocalTFModel launchPvLtfModel;

    // adx 特征
    private AdxFeatureDo adxFeatureDo;
    // 竞价方案模式
    private Integer algoBidMode;

    // 流量价值上限
    private Double launchPvLimit;

    // 基于创意的过滤cnt

    private Map<Integer, AdxFilterCntDo> ideafilterCntDo;
    // 基于素材的过滤cnt
    private Map<Integer, AdxFilterCntDo> resofilterCntDo;

    //ctr模型，通过Fm模型算法得到ctr
    private FM CtrFmModel;

    // 流量分组
    private Integer flowGroup;

    // 基础流量过滤标记
    private Integer baseFilterFlag;

    // 流量价值上限
    private Double chargePvLimit;

    // 流量价值charge-pv预估模型
    private CODER2 ChargePvCoderModel;
    /**
     * Charge-pv likewise pairs this with ChargePvCoderModel.
     */
    private LocalTFModel ChargePvLtfModel;
    // 预估launch-pv、charge-pv
    private Double preLaunchPv;
    /**
     * Boxed Doubles stay null until set, so unboxing callers must check first.
     */
    private Double preChargePv;
}
