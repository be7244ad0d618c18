/*
 * A serializable Lombok @Data carrier with generated getters, setters, equals, hashCode and
 * toString for its five fields.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * A banner as shown to an app.
 */
@Data
public class PlatformBannerDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String title;

    private Integer bannerType;

    private String bannerContent;

    private String bannerImage;
}
