/*
 * Serializable holder of a model's ids, type codes, hyperparameter text and redisKey, with no
 * logic of its own.
 */
package cn.com.talrevex.nezha.alg.model.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * Lombok generates accessors, equals, hashCode and toString.
 */
@Data
public class ModelMetaData implements Serializable {
    public Integer id;

    public String modelId;

    public String modelName;

    public Integer modelType;

    public Integer modelScene;

    public Integer predictType;

    public String modelHparam;

    public String redisKey;
}
