package cn.com.talrevex.adx.dmp.service.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Stand-in for the ADX DMP service DTO of the same name (that service's API jar cannot be had here):
 * installed app packages of the device. Only the feature columns the feature parsers read; counts are Long, top-N columns map a key
 * to its count.
 */
@Data
public class TBDmpAppPackageDiDto implements Serializable {
    private Long t1605;
    private Long t1606;
    private Long t1607;
    private Long t1608;
    private Long t1609;
    private Long t1610;
    private Long t1611;
}
