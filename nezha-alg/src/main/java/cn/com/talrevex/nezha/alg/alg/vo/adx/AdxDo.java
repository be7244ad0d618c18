/*
 * A serializable holder for per-ad bidding values, including IDs, ratio and value figures, stats
 * objects, thresholds and flags. Lombok's @Data generates its accessors, equals, hashCode and
 * toString. Every field is a wrapper or reference type, so an unset field stays null rather than
 * zero.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class AdxDo implements Serializable {

    private Long groupId;

    private Long resourceId;

    private Long ideaId;

    private Double minRoi;

    private Double preCtr;

    private Double statCtr;

    private Double statClickValue;

    private Double predClickValue;

    private Double tfPreClickValue;

    private Double recTfPreClickValue;

    private Double statCtrResource;

    private Double statClickValueResource;

    Integer filterIndex;

    /**
     * The Integer keys match the type of filterIndex; the daily map holds the same value type.
     */
    private Map<Integer, AdxIndexStatDo> filterIndexHourStats;

    private Map<Integer, AdxIndexStatDo> filterIndexDayStats;

    private AdxStatsDo ideaStats;

    private Double targetCpc;

    private Integer algoBidMode;

    private Integer preLaunchSwitch;

    private Integer groupTag;

    private Double ideaAppStatCtr;

    private Double ideaAppStatCva;

    private Double resoAppStatCtr;

    private Double resoAppStatCva;

    private AdxStatsDo ideaAppStats;

    private Integer imeiBidCnt;

    private Integer bidCntThreshold;

    private Integer bidCntGroupId;

    //版位是否属于利润转换-app
    private Boolean isApp;
}
