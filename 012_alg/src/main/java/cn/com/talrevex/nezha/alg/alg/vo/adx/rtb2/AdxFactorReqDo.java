package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import lombok.Data;

/**
 * Holds one idea with its stats and factor objects for a single factor request; any field may be
 * null.
 */
@Data
public class AdxFactorReqDo {
    private AdxIdeaDo adxIdeaDo;
    private AdxStatsDo adxStatsDo;
    private AdxStatsDo appStatsDo;
    private AdxStatsDo tradeStatsDo;
    private AdxStatsDo resoStatsDo;
    private AdxStatsDo coldStatsDo;
    private AdxFactorBaseDo factorBaseDo;
    private AdxFactorDo adxFactorDo;
    private String appId;
    private String extAppTrade;
}
