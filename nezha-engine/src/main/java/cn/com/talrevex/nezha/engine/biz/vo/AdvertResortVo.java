package cn.com.talrevex.nezha.engine.biz.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * v1 candidate after re-ranking: advert id, rank position, allocation weight and source list.
 */
@Data
public class AdvertResortVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long advertId;
    private int rank;
    private double weight;
    private int recommendType;

}
