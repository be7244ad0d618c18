/*
 * Carries the inputs for one ADX flow-filter decision as a Lombok @Data bean, with no logic of its
 * own. It holds the flow info, two filter infos, a predicted CTR, and launch and charge PV limits
 * together with the models and feature object that go with them. It also holds the ideafilterCntDo
 * and resofilterCntDo count maps keyed by Integer. Lombok generates the accessors, equals,
 * hashCode and toString.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter;

import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.CODER2;
import cn.com.talrevex.nezha.alg.model.FM;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;
import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class FlowFilterRequestDo implements Serializable {

    private static final long serialVersionUID = 8790187003832578709L;

    private AdxFlowInfoDo flowInfo;

    private AdxFilterInfoDo filterInfo1;

    AdxFilterInfoDo filterInfo2;

    private Double preCtr;

    private CODER launchPvCoderModel;

    private LocalTFModel launchPvLtfModel;

    private AdxFeatureDo adxFeatureDo;

    private Integer algoBidMode;

    private Double launchPvLimit;

    private Map<Integer,AdxFilterCntDo> ideafilterCntDo;

    private Map<Integer,AdxFilterCntDo> resofilterCntDo;

    private FM CtrFmModel;

    private Integer flowGroup;

    private Integer baseFilterFlag;

    private Double chargePvLimit;

    private CODER2 ChargePvCoderModel;

    private LocalTFModel ChargePvLtfModel;
}
