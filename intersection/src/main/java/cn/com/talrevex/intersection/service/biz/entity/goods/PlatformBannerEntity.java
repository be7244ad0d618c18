/*
 * Full stored banner row that carries bizCode, the deleted flag and the gmtCreate and gmtModified
 * timestamps in addition to the fields exposed by PlatformBannerPageDto.
 */
package cn.com.talrevex.intersection.service.biz.entity.goods;

import lombok.Data;

import java.util.Date;

/**
 * Row of tb_platform_banner.
 */
@Data
public class PlatformBannerEntity {

    private Long id;

    private String title;

    private Integer bizCode;

    private Integer bannerType;

    private String bannerContent;

    private String tags;

    private String bannerImage;

    private Date autoEnableTime;

    private Date autoDisableTime;

    private Integer enable;

    private Integer deleted;

    private Date gmtCreate;

    private Date gmtModified;
}
