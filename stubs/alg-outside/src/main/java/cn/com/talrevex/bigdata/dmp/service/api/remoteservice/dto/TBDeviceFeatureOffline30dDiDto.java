package cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the big-data DMP service DTO of the same name (that service's API jar cannot be had here):
 * device behaviour of the last 30 days. Only the feature columns the feature parsers read; counts are Long, top-N columns map a key
 * to its count.
 */
@Data
public class TBDeviceFeatureOffline30dDiDto implements Serializable {
    private Long t1801;
    private Long t1802;
    private Long t1803;
    private Long t1804;
    private Long t1805;
    private Long t1806;
    private Long t1807;
    private Long t1808;
    private Long t1813;
    private Long t1817;
    private Long t1821;
    private Map<String, Long> t1809;
    private Map<String, Long> t1810;
    private String t1812;
    private String t1814;
    private String t1815;
    private String t1816;
    private String t1818;
}
