package cn.com.talrevex.nezha.engine.biz.entity;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Row of the v1 hot list: a popular advert's CTR, fee and rank score.
 */
@Data
public class HotRecommendEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long advertId;
    private double ctr;
    private long fee;
    private double rankScore;
    private Date gmtCreate;
    private Date gmtModified;

}
