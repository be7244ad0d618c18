package cn.com.talrevex.intersection.serivce.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * A banner in the shape of the edit form: an activity banner's content split into activityType
 * and activityId, a URL banner's content as url.
 */
@Data
public class PlatformBannerEditDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String title;

    private Integer bizCode;

    private Integer bannerType;

    private String bannerContent;

    private String tags;

    private String bannerImage;

    private Date autoEnableTime;

    private Date autoDisableTime;

    private String activityType;

    private Long activityId;

    private String url;
}
