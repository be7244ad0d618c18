package cn.com.talrevex.nezha.engine.biz.vo.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Weights of the statistic dimensions (global, app, activity, app and activity) and of statistic and predicted CTR/CVR when merging an advert's rates.
 */
@Data
public class AdvertStatDimWeightVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private double globalMatchWeight;
    private double appMatchWeight;
    private double activityMatchWeight;
    private double appAndActivityMatchWeight;
    private double appMixWeight;
    private double activityMixWeight;
    private double appAndActivityMixMatchWeight;
    private double statCtrWeight;
    private double preCtrWeight;
    private double statCvrWeight;
    private double preCvrWeight;

}
