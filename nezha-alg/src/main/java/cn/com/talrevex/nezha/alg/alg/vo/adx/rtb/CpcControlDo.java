/*
 * Serializable data holder for CPC control state: String-keyed maps of Double values plus paired
 * Min/Day counters and rates. Lombok generates accessors, toString, equals and hashCode over every
 * field.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb;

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
public class CpcControlDo implements Serializable {
    /**
     * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 3844743322872554726L;
    private Map<String, Double> factorMap;
    private Map<String, Double> flowRateMap;
    private Map<String, Double> cpcMap;
    private Map<String, Double> sucMap;
    /**
     * Boxed wrapper types let each field stay null when unset, and those nulls take part in equals
     * and hashCode.
     */
    private Integer tryLabel;
    private Double targetCpc;
    private Double cpcMin;
    private Double cpcDay;
    private Double sucMin;
    private Double sucDay;
    private Long adxCostMin;
    private Long adxCostDay;
    private Long adConsumeMin;
    private Long adConsumeDay;
    private Long bidCntMin;
    private Long bidCntDay;
    private Long sucCntMin;
    private Long sucCntDay;
    private Long clickCntMin;
    private Long clickCntDay;
    private Boolean isConfidence;
    private Double conCpcMin;

}
