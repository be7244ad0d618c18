package cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the big-data DMP service DTO of the same name (that service's API jar cannot be had here):
 * device behaviour of the last 180 days. Only the feature columns the feature parsers read; counts are Long, top-N columns map a key
 * to its count.
 */
@Data
public class TBDeviceFeatureOffline180dDiDto implements Serializable {
    private Long t1301;
    private Long t1302;
    private Long t1303;
    private Long t1304;
    private Long t1305;
    private Long t1306;
    private Long t1307;
    private Long t1308;
    private Map<String, Long> t1309;
    private Map<String, Long> t1310;
}
