package cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the big-data DMP service DTO of the same name (that service's API jar cannot be had here):
 * slot exposure of the device. Only the feature columns the feature parsers read; counts are Long, top-N columns map a key
 * to its count.
 */
@Data
public class TBDmpSlotDiDto implements Serializable {
    private Map<String, Long> t1501;
    private Map<String, Long> t1502;
    private Map<String, Long> t1503;
    private Map<String, Long> t1504;
    private Map<String, Long> t1505;
    private Map<String, Long> t1506;
    private Map<String, Long> t1507;
    private Map<String, Long> t1508;
}
