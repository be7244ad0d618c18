package cn.com.talrevex.adx.dmp.service.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Stand-in for the ADX DMP service DTO of the same name (that service's API jar cannot be had here):
 * real-time device behaviour (table TB_DEVICE_FEATURE_ONLINE_DI). Only the feature columns the feature parsers read; counts are Long, top-N columns map a key
 * to its count.
 */
@Data
public class TBDeviceFeatureOnlineDiDto implements Serializable {
    private Long t1103;
    private Long t1104;
    private Long t1105;
    private Long t1107;
    private Long t1108;
    private Long t1125;
    private Long t1126;
    private String t1116;
    private String t1123;
    private String t1124;
}
