package cn.com.talrevex.adx.dmp.service.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Stand-in for the ADX DMP service DTO of the same name (that service's API jar cannot be had here):
 * device behaviour of the last 30 days. Only the feature columns the feature parsers read; counts are Long, top-N columns map a key
 * to its count.
 */
@Data
public class TBDeviceFeatureOffline30dDiDto implements Serializable {
    private Long t1803;
    private Long t1804;
    private Long t1805;
    private Long t1807;
    private Long t1808;
    private Long t1813;
    private Long t1817;
    private Long t1819;
    private Long t1820;
    private String t1818;
}
