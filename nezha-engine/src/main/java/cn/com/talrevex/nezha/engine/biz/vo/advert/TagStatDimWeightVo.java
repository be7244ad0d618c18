/*
 * Lombok @Data gives these weights getters, setters, equals, hashCode and toString.
 */
package cn.com.talrevex.nezha.engine.biz.vo.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Weights of the statistic dimensions when merging tag scores.
 */
@Data
public class TagStatDimWeightVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive doubles start at 0.0, so an unset weight cannot be told from a configured zero.
     */
    private double globalMatchWeight;
    private double appMatchWeight;
    private double activityMatchWeight;
    private double appAndActivityMatchWeight;
    private double appMixWeight;
    private double activityMixWeight;
    private double appAndActivityMixMatchWeight;

}
