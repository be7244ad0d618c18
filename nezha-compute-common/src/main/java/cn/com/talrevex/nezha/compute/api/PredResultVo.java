package cn.com.talrevex.nezha.compute.api;

import java.io.Serializable;

import lombok.Data;

/**
 * One prediction: the value, and how many of the coded features the model's dictionary did not
 * know (new) out of all features coded.
 */
@Data
public class PredResultVo implements Serializable {
    private static final long serialVersionUID = -316102112618444139L;

    private Double predValue;
    private Integer newFeatureNums;
    private Integer totalFeatureNums;
}
