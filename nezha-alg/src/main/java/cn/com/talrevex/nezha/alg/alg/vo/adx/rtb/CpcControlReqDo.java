/*
 * Serializable request bundling CPC control state, two AdxStatsDo statistics and a String-keyed
 * AdxStrategyDo map, with Lombok-generated accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb;

import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxStrategyDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.Map;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class CpcControlReqDo implements Serializable {
    private static final long serialVersionUID = 7522694321430216650L;
    /**
     * Separate from the targetCpc inside cpcControlInfo; nothing here keeps the two equal.
     */
    private Double targetCpc;
    private CpcControlDo cpcControlInfo;
    private AdxStatsDo resoStats;
    private AdxStatsDo ideaStats;
    private Map<String, AdxStrategyDo> strategyLevelStats;

}
