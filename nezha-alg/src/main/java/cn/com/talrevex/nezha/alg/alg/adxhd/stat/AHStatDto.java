/*
 * Holds statistics for one ideaId and appPkgName over five time windows, plus a derived
 * AHStatCalcDto that AHStatParse.parse builds from this object and a target ROI.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.stat;

import cn.com.talrevex.nezha.alg.alg.adxhd.parse.AHStatParse;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import lombok.Data;

@Data
public class AHStatDto {

    private static final long serialVersionUID = 4481088624505592801L;


    private Long ideaId;

    private String appPkgName;

    private AHSubStatDto last20MinStat;

    private AHSubStatDto last1HourStat;

    private AHSubStatDto last3HourStat;

    private AHSubStatDto last1DayStat;

    private AHSubStatDto last3DayStat;

    private AHStatCalcDto ahStatCalculateDo;


    /**
     * Parses only while ahStatCalculateDo is empty; afterwards the cached result is returned and
     * targetRoi is ignored, so a new ROI takes effect only after the field is cleared through its
     * setter.
     */
    public AHStatCalcDto initAHStatCalcDto(Double targetRoi) throws Exception{
        if(AssertUtil.isEmpty(ahStatCalculateDo)){
            ahStatCalculateDo = AHStatParse.parse(this,targetRoi);
        }
        return ahStatCalculateDo;
    }


}
