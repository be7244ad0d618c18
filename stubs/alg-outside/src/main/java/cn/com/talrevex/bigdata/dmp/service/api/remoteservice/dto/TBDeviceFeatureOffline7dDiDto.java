package cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the big-data DMP service DTO of the same name (that service's API jar cannot be had here):
 * device behaviour of the last 7 days. Only the feature columns the feature parsers read; counts are Long, top-N columns map a key
 * to its count.
 */
@Data
public class TBDeviceFeatureOffline7dDiDto implements Serializable {
    private Long t1701;
    private Long t1702;
    private Long t1703;
    private Long t1704;
    private Long t1705;
    private Long t1706;
    private Long t1707;
    private Long t1708;
    private Map<String, Long> t1709;
    private Map<String, Long> t1710;
    private String t1714;
}
