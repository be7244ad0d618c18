package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Codes of one field placed at a start index of the whole vector.
 */
@Data
public class CoderFeature implements Serializable {

    private static final long serialVersionUID = 1L;

    public String field;
    public List<Integer> indices;
    public List<Double> values;
}
