package cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the big-data DMP service DTO of the same name (that service's API jar cannot be had here):
 * ADX resource (ad block) exposure of the device. Only the feature columns the feature parsers read; counts are Long, top-N columns map a key
 * to its count.
 */
@Data
public class TBDmpAdxResourceDiDto implements Serializable {
    private Map<String, Long> t1401;
    private Map<String, Long> t1402;
    private Map<String, Long> t1403;
    private Map<String, Long> t1404;
}
