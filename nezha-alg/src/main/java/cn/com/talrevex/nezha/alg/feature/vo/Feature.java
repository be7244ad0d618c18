package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * A coded sample: a sparse vector of length size with the field name of each index.
 */
@Data
public class Feature implements Serializable {

    private static final long serialVersionUID = 1L;

    public int size;
    public List<Integer> indices;
    public double[] values;
    public List<String> fields;
}
