package cn.com.talrevex.nezha.engine.biz.entity;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Row of the v1 app list: an advert's average CTR, fee and rank score on an app.
 */
@Data
public class AppAvgRecommendEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long appId;
    private long advertId;
    private double ctr;
    private long fee;
    private double rankScore;
    private Date gmtCreate;
    private Date gmtModified;

}
