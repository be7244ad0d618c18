package cn.com.talrevex.adx.dmp.service.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Stand-in for the ADX DMP service DTO of the same name (that service's API jar cannot be had here):
 * device labels (table TB_DEVICE_LABEL_DI). Only the feature columns the feature parsers read; counts are Long, top-N columns map a key
 * to its count.
 */
@Data
public class TBDeviceLabelDiDto implements Serializable {
    private String t1001;
    private String t1002;
    private String t1003;
    private String t1005;
    private String t1006;
    private String t1007;
    private String t1008;
    private String t1010;
    private String t1011;
}
