package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * A saved LR CTR model: key, day, feature index list, feature dictionary and weights, as strings.
 */
@Data
public class AdvertCtrLrModelEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String modelKey;
    private String dt;
    private String featureIdxListStr;
    private String featureDictStr;
    private String modelStr;
    private Date gmtCreate;
    private Date gmtModified;

}
