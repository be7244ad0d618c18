/*
 * Holds the context features of one request (slot, app, device, network, location and user) as
 * strings; Lombok @Data generates the accessors, equals and hashCode.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.dto;

import lombok.Data;

/**
 * 请求上下文特征
 */
@Data
public class AHContextFeatureDto {
    private String groupId;
    private String resourceId;
    private String extAppId;
    private String extSlotId;
    private String tagId;
    private String appPkgName;
    private String slotId;
    private String floor;
    private String ua;
    private String ip;
    private String os;
    private String osVersion;
    private String make;
    private String brand;
    private String model;
    private String carrier;
    private String connectionType;
    private String city;
    private String province;
    private String age;
    private String gender;
}
