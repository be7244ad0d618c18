/*
 * Serializable banner row for the backend list; compared with PlatformBannerEntity it leaves out
 * the business code, the deleted flag and the creation and modification timestamps.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * A banner row of the backend list.
 */
@Data
public class PlatformBannerPageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String title;

    private Integer bannerType;

    private String bannerContent;

    private String tags;

    private String bannerImage;

    private Integer enable;

    private Date autoEnableTime;

    private Date autoDisableTime;
}
