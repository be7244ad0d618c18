package cn.com.talrevex.nezha.engine.biz.vo.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * A material of an advert with its rank score.
 */
@Data
public class AdvertMaterialResortVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long advertId;
    private Long materialId;
    private double rankScore;

}
