package cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * Stand-in for the big-data DMP service DTO of the same name (that service's API jar cannot be had here): all
 * DMP feature tables of one device; a table the device has no row in is null.
 */
@Data
public class DmpFeatureDto implements Serializable {
    private TBDeviceLabelDiDto labelDto;
    private TBDeviceFeatureOnlineDiDto featureOnlineDto;
    private TBDeviceFeatureOffline7dDiDto featureOffline7dDto;
    private TBDeviceFeatureOffline14dDiDto featureOffline14dDto;
    private TBDeviceFeatureOffline30dDiDto featureOffline30dDto;
    private TBDeviceFeatureOffline180dDiDto featureOffline180dDto;
    private TBDmpAdxResourceDiDto adxResourceDto;
    private TBDmpSlotDiDto slotDto;
    private TBDmpAppPackageDiDto appPackageDto;
}
