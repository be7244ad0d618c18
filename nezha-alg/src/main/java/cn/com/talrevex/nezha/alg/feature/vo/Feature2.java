package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Codes of one field in value order (field-local ids, no offset).
 */
@Data
public class Feature2 implements Serializable {

    private static final long serialVersionUID = 1L;

    public String field;
    public List<Integer> indices;
    public List<Double> values;
}
