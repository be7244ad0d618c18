/*
 * Holds one idea's bid request: ids, target price, ROI, bid and conversion types, and the
 * idea-level and package-level statistics that AHIdeaBidResDto.updatePrice reads.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.dto;

import cn.com.talrevex.nezha.alg.alg.adxhd.enums.AHBidType;
import cn.com.talrevex.nezha.alg.alg.adxhd.enums.ConvertType;
import cn.com.talrevex.nezha.alg.alg.adxhd.stat.AHStatCalcDto;
import lombok.Data;

@Data
public class AHIdeaBidReqDto {
    public Long ideaId;
    private Long resId;
    private Long groupId;
    private Double targetPrice;
    private Double roi;
    private AHBidType ahBidType;
    private ConvertType convertType;
    private AHStatCalcDto ideaStatCalcDto;
    private AHStatCalcDto ideaPkgStatCalcDto;

}
