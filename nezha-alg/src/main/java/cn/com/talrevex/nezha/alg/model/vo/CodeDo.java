/*
 * Serializable holder for three code lists (integers, strings, floats); Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package cn.com.talrevex.nezha.alg.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @title: CodeDo
 */
@Data
public class CodeDo implements Serializable {
    public List<Integer> singleCode;

    public List<String> multiCode;
    
    public List<Float> floatCode;
}
