package cn.com.talrevex.nezha.compute.api.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * A stored LR/FM model (collection GlobalConstant.LR_MODEL_ES_TYPE, id ModelKey.getLastModelKey(index)).
 * featureIdxListStr: JSON list of feature ids in coding order; featureDictStr: JSON map feature id ->
 * list of known values (the CategoryFeatureDict); modelStr: JSON of the weights ({@code bias},
 * {@code weights}, and for FM {@code factors}).
 */
@Data
public class AdvertModelEntity implements Serializable {
    private static final long serialVersionUID = -316102112618444136L;

    private String id;
    private String featureIdxListStr;
    private String featureDictStr;
    private String modelStr;
}
