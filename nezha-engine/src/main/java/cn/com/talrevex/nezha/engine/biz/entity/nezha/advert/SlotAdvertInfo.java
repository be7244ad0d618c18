package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Cost and conversion facts of an advert on a slot.
 */
@Data
public class SlotAdvertInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Double> biasSet;
    private Double coefficient;
    private Double cost20d;
    private Double cost7d;
    private List<Double> cvrSet;

}
