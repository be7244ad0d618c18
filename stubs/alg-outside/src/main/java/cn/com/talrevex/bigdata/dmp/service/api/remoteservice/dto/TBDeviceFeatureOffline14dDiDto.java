package cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the big-data DMP service DTO of the same name (that service's API jar cannot be had here):
 * device behaviour of the last 14 days. Only the feature columns the feature parsers read; counts are Long, top-N columns map a key
 * to its count.
 */
@Data
public class TBDeviceFeatureOffline14dDiDto implements Serializable {
    private Long t1201;
    private Long t1202;
    private Long t1203;
    private Long t1204;
    private Long t1205;
    private Long t1206;
    private Long t1207;
    private Long t1208;
    private Map<String, Long> t1209;
    private Map<String, Long> t1210;
    private Map<String, Long> t1212;
    private Map<String, Long> t1213;
    private Map<String, Long> t1214;
    private Map<String, Long> t1215;
}
