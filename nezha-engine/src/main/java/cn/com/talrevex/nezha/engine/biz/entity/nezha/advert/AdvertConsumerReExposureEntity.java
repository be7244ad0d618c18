package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Adverts to show a consumer again: comma-separated advert ids.
 */
@Data
public class AdvertConsumerReExposureEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long consumerId;
    private String advertIds;
    private Date gmtCreate;
    private Date gmtModified;

}
