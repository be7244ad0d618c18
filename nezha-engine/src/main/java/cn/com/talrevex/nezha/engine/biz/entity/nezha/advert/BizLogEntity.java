package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Prediction log of one advert: the model key, predicted CTR/CVR and feature counts.
 */
@Data
public class BizLogEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String modelKey;
    private Double preCtr;
    private Double preCvr;
    private Integer ctrNewFeatureNums;
    private Integer ctrTotalFeatureNums;
    private Integer cvrNewFeatureNums;
    private Integer cvrTotalFeatureNums;
    private String cvrFeatureMap;

}
