/*
 * Bundles the calibration records for an ADX: advertiser, app and trade factors, cold-start and
 * slot sample data, three ARPU-level factors and a default score map, plus an error log string and
 * update time.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.ColdStartFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.SlotFactorDo;
import lombok.Data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Data
public class AdxFactorDo implements Serializable {
    /**
     * Fixed stream version, so the serialized form keeps its ID when fields are added or removed.
     */
    private static final long serialVersionUID = -3345356472023139396L;

    /**
     * adx的媒体的ARPU, pv_ctr, pv_ecpm 广告主系数
     */
    private AdxFactorBaseDo adFactorBaseDo=new AdxFactorBaseDo();

    /**
     * adx的媒体的pv_ctr, pv_ecpm 产品(应用)系数
     */
    private AdxFactorBaseDo appFactorBaseDo=new AdxFactorBaseDo();

    /**
     * adx的媒体的pv_ctr, pv_ecpm 行业系数
     */
    private AdxFactorBaseDo tradeFactorBaseDo=new AdxFactorBaseDo();

    /**
     * All nested records and the map are created eagerly, so a new instance returns non-null parts
     * until a setter replaces them.
     */
    private ColdStartFactorDo coldStartFactorDo=new ColdStartFactorDo();

    /**
     * 媒体和广告位的正负样本数
     */
    private SlotFactorDo slotFactorDo = new SlotFactorDo();

    /**
     * 出错日志
     */
    private String printStr;

    /**
     * 最后的更新时间
     */
    private String updateTime;

     /**
      * 用于外部系统调用
      */
     private Map<Long,Double> userScoreDefaultMap=new HashMap<>();

     /**
      * 人群基础Arpu系数
      */
     private AdxFactorBaseDo adBaseLevelFactorDo=new AdxFactorBaseDo();

    /**
     * 预估Arpu系数
     */
    private AdxFactorBaseDo adExpLevelFactorDo=new AdxFactorBaseDo();

    /**
     * 转化Arpu系数
     */
    private AdxFactorBaseDo adConLevelFactorDo=new AdxFactorBaseDo();

}
