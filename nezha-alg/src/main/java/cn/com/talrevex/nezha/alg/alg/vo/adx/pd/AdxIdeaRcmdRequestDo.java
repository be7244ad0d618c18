/*
 * Bundles the inputs of one ADX idea recommendation into a single serializable carrier: model
 * references, static and dynamic idea features, request features, manual-intervention settings,
 * RPM values, material recall and statistics keyed at several granularities. Lombok @Data
 * generates the accessors and the class has no logic, so callers fill and read the fields
 * directly.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.pd;

import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaFeatureDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaMaterialId;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxMaterialRecallDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxResourceRcmdDo;
import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;
import cn.com.talrevex.nezha.alg.model.CODER2;
import cn.com.talrevex.nezha.alg.model.FM;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
public class AdxIdeaRcmdRequestDo implements Serializable {

    /**
     * Java serialization writes every non-null field, so the model, feature and statistics types
     * must also be serializable, or writing fails with NotSerializableException.
     */
    private static final long serialVersionUID = -8343027904367459748L;

    private FM fmModel;

    private CODER2 coderModel;

    private LocalTFModel ltfModel;

    private LocalTFModel ltfModelTemp;

    // 推荐中的静态特征
    private List<AdxIdeaFeatureDo> staticIdeaFeatureList;

    // adx请求静态特征
    private AdxFeatureDo adxFeatureDo;

    // 推荐中的ideaStats
    private Map<Long, AdxStatsDo> ideaStatsList;

    // 推荐中reso的stats
    private AdxStatsDo resoStats;

    // 人工干预索引
    private Long manualIdeaId;

    // 人工干预类型
    private Integer putType;

    // 推荐资源
    private AdxResourceRcmdDo adxResourceRcmdDo;

    // RPM
    private Double mergeRpm;

    private Double pRpm;

    private Double sRpm;

    // 推荐中的动态特征
    private List<AdxIdeaFeatureDo> dynamicIdeaFeatureList;

    // 推荐的素材召回
    private AdxMaterialRecallDo materialRecallList;

    // 按idea+material统计的指标统计信息
    private Map<AdxIdeaMaterialId, AdxStatsDo> ideaMaterialStatInfo;

    // 按user+reso+material统计的指标统计信息
    private Map<Long, AdxStatsDo> userResoMaterialStatInfo;

    // 按reso+material统计的指标统计信息
    private Map<Long, AdxStatsDo> resoMaterialStatInfo;

    // 按idea+app统计的指标统计信息
    private Map<Long, AdxStatsDo> ideaAppStatsList;

    // 按reso+app统计的指标统计信息
    private AdxStatsDo resoAppStats;


}
