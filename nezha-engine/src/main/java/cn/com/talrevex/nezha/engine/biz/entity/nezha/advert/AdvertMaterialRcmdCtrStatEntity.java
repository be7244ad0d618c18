package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * CTR statistic of a material of an advert on an app.
 */
@Data
public class AdvertMaterialRcmdCtrStatEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long appId;
    private Long advertId;
    private Long materialId;
    private Long exposureCnt;
    private Long clickCnt;
    private Double ctr;
    private Date gmtCreate;
    private Date gmtModified;

}
