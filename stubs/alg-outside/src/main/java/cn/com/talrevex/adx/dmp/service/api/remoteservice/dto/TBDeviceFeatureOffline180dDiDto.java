package cn.com.talrevex.adx.dmp.service.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Stand-in for the ADX DMP service DTO of the same name (that service's API jar cannot be had here):
 * device behaviour of the last 180 days. Only the feature columns the feature parsers read; counts are Long, top-N columns map a key
 * to its count.
 */
@Data
public class TBDeviceFeatureOffline180dDiDto implements Serializable {
    private Long t1303;
    private Long t1304;
    private Long t1305;
    private Long t1307;
    private Long t1308;
    private Long t1312;
    private Long t1313;
}
