/*
 * Computes one idea's bid result. updatePrice blends the predicted and statistical click and
 * conversion rates and picks a correction factor, then derives the algorithm price and eCPM from
 * them. Package statistics win over idea statistics. updatePrice does not copy ahBidType,
 * targetPrice or convertType from the request, so they must be set here first, or no price is
 * computed.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.dto;

import cn.com.talrevex.nezha.alg.alg.adxhd.enums.AHBidType;
import cn.com.talrevex.nezha.alg.alg.adxhd.enums.ConvertType;
import cn.com.talrevex.nezha.alg.alg.adxhd.stat.AHStatCalcDto;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import lombok.Data;

import java.util.Map;
import java.util.Optional;

@Data
public class AHIdeaBidResDto {
    public Long ideaId;
    private AHBidType ahBidType;
    private Double algPrice;
    private Double targetPrice;
    private ConvertType convertType;
    public Double pCtr;
    public Double pCvr;
    public Double sCtr;
    public Double sCvr;
    public Double ctr;
    public Double cvr;
    public Double cFactor;
    public Double ecpm;
    public AHStatCalcDto ideaStatDoStatCalcDo;
    public AHStatCalcDto ideaPkgStatDoStatCalcDo;
    public Map<String,String> featureMap;

    public void updatePrice(AHIdeaBidReqDto ideaBidReqDto, Map<String,String> featureMap, Double pCtr, Double pCvr) throws Exception {
        this.featureMap =  featureMap;
        // An empty stats object replaces a null request field, so the getter calls below never
        // dereference null.
        this.ideaStatDoStatCalcDo = Optional.ofNullable(ideaBidReqDto.getIdeaStatCalcDto()) .orElse(new AHStatCalcDto());
        this.ideaPkgStatDoStatCalcDo = Optional.ofNullable(ideaBidReqDto.getIdeaPkgStatCalcDto()).orElse(new AHStatCalcDto());
        this.pCtr = pCtr;
        this.pCvr = pCvr;
        // 优先使用包，没有再使用创意
        Double packageCFactor = ideaPkgStatDoStatCalcDo.getCFactor();
        Double packageSCtr = ideaPkgStatDoStatCalcDo.getSCtr();
        Double packageSCvr = ideaPkgStatDoStatCalcDo.getSCvr();
        Double ideaCFactor = ideaStatDoStatCalcDo.getCFactor();
        Double ideaSCtr = ideaStatDoStatCalcDo.getSCtr();
        Double ideaSCvr = ideaStatDoStatCalcDo.getSCvr();
        this.sCtr = packageSCtr != null ? packageSCtr : ideaSCtr;
        this.sCvr = packageSCvr != null ? packageSCvr : ideaSCvr;
        // The factor comes from the package first, then the idea, then a neutral 1.0.
        this.cFactor = packageCFactor != null ? packageCFactor : (ideaCFactor != null ? ideaCFactor : 1.0);
        // The factor is clamped into [0.8, 1.1], so 1.3 becomes 1.1 and 0.5 becomes 0.8.
        this.cFactor = Math.min(Math.max(cFactor, 0.8), 1.1);
        this.ctr = getMergeCxr(pCtr, sCtr, 0.5, 0.5, 2.0);
        this.cvr = getMergeCxr(pCvr, sCvr, 0.5, 0.5, 2.0);
        //报价
        if (AHBidType.ALG_OCPM.equals(ahBidType) && AssertUtil.isAllNotEmpty(ctr, cvr, targetPrice, convertType)) {
            if (ConvertType.ALG_CLICK.equals(convertType)) {
                this.algPrice = DataUtil.formatDouble(ctr * targetPrice * 1000 * cFactor, 5);
                this.ecpm = DataUtil.formatDouble(ctr * targetPrice * 1000, 5);
            } else if (ConvertType.ALG_TARGET.equals(convertType)) {
                // With ctr 0.02, cvr 0.1 and targetPrice 50, ecpm is 0.02*0.1*50*1000 = 100, and a
                // cFactor of 0.9 makes algPrice 90.
                this.algPrice = DataUtil.formatDouble(ctr * cvr * targetPrice * 1000 * cFactor, 5);
                this.ecpm = DataUtil.formatDouble(ctr * cvr * targetPrice * 1000, 5);
            }
        }

        // OCPC prices per click, so algPrice has no 1000 multiplier, while ecpm keeps the
        // per-mille form.
        if (AHBidType.ALG_OCPC.equals(ahBidType) && AssertUtil.isAllNotEmpty(ctr, cvr, targetPrice, convertType)) {
            if (ConvertType.ALG_CLICK.equals(convertType)) {
                this.algPrice = DataUtil.formatDouble(targetPrice * cFactor, 5);
                this.ecpm = DataUtil.formatDouble(ctr * targetPrice * 1000, 5);
            } else if (ConvertType.ALG_TARGET.equals(convertType)) {
                this.algPrice = DataUtil.formatDouble(cvr * targetPrice * cFactor, 5);
                this.ecpm = DataUtil.formatDouble(ctr * cvr * targetPrice * 1000, 5);
            }
        }
    }

    /**
     * If one rate is null, the other is returned. Otherwise pW weights the predicted rate and the
     * result is clamped to [lowerW*sCxr, upperW*sCxr].
     */
    public static  Double  getMergeCxr(Double pCxr, Double sCxr, double pW, double lowerW, double upperW){
        Double ret = 0.0;
        if (pCxr == null ){
            return sCxr;
        }
        if (sCxr == null ){
            return pCxr;
        }
        ret = pW*pCxr+ (1.0-pW)*sCxr;
        ret = DataUtil.formatDouble(ret, 5);
        // With pCxr 0.04, sCxr 0.01 and pW 0.5 the blend is 0.025, which exceeds 2.0*0.01, so 0.02
        // is returned.
        if (ret> upperW*sCxr) {
            ret = upperW*sCxr;
        }
        if (ret< lowerW*sCxr) {
            ret = lowerW*sCxr;
        }
        return ret;
    }

}
