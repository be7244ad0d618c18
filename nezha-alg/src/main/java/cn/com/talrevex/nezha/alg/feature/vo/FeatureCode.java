package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * Field-local codes of one field of one sample.
 */
@Data
public class FeatureCode implements Serializable {

    private static final long serialVersionUID = 1L;

    public String field;
    public int[] indices;
    public double[] values;
}
