/*
 * Result holder with @Data accessors; highCvrAjaRatio is a String, not numeric.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advertsupport;

import lombok.Data;

@Data
public class CvrMonitorRes {
    Double adjustStaCvr;
    String highCvrAjaRatio;
    Long advertId;
    Long exposure;
}
