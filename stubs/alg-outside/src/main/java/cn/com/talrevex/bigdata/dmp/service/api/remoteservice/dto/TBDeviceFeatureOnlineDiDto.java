package cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the big-data DMP service DTO of the same name (that service's API jar cannot be had here):
 * real-time device behaviour (table TB_DEVICE_FEATURE_ONLINE_DI). Only the feature columns the feature parsers read; counts are Long, top-N columns map a key
 * to its count.
 */
@Data
public class TBDeviceFeatureOnlineDiDto implements Serializable {
    private Long t1101;
    private Long t1102;
    private Long t1103;
    private Long t1104;
    private Long t1105;
    private Long t1106;
    private Long t1107;
    private Long t1108;
    private String t1109;
    private String t1110;
    private String t1111;
    private String t1112;
    private String t1113;
    private String t1114;
    private String t1115;
    private String t1116;
    private Map<String, Long> t1117;
    private Map<String, Long> t1118;
    private Map<String, Long> t1120;
}
