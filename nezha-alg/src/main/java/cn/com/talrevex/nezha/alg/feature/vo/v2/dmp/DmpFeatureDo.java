/*
 * DMP feature record for one device, holding its id plus four sub-feature holders for media
 * source, app, traffic and user.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2.dmp;

import java.io.Serializable;

import lombok.Data;

@Data
public class DmpFeatureDo implements Serializable {

    private static final long serialVersionUID = 6695201251295150673L;

    /**
     * 设备号
     */
    private String deviceId;

    /**
     * 投放媒体来源
     */
    DmpAdxSubFeatureDo   dmpAdxSubFeatureDo;


    /**
     * 广告app amk部分
     */
    DmpAppAkgSubFeatureDo  dmpAppAkgSubFeatureDo;

    /**
     * 流量部分
     */
    DmpSlotSubFeatureDo  dmpSlotSubFeatureDo;

    /**
     * 用户部分
     */
    DmpUserSubFeatureDo  dmpUserSubFeatureDo;
}
