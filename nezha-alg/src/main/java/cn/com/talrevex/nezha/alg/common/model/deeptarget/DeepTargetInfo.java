package cn.com.talrevex.nezha.alg.common.model.deeptarget;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * 深度转化相关属性类
 */
@Data
public class DeepTargetInfo {
    /**
     * 广告组id(rds)
     */
    private Long advertId = 0L;
    /**
     * 方案id(rds)
     */
    private Long planId = 0L;

    /**
     * AppId(rds)
     */
    private Long appId = 0L;
    /**
     * 广告深度渗透率更新值(rds)
     */
    private Double adDCvr = 0.0;
    /**
     * 广告累计更新深度转化次数(rds)
     */
    private Long adDeepConvert = 0L;

    /**
     * 广告有多少指定的不同深度转化次数，key代表的是转化类型，vaule是数量 默认表示 {0.0:0}(rds)
     */
    private Map<Double, Long> preDcvrSum = new HashMap<>();
    /**
     * 广告指定的不同深度转化的后置次数，key代表的是目标深度转化类型，vaule是数量 默认表示 {0.0:0}(rds)
     */
    private Map<Double, Long> preDcvrPost = new HashMap<>();
    /**
     * 目标渗透率(方案)
     */
    private Double targetCvr = 0.0;
    /**
     * 广告级深度转化用户筛选因子 (rds)
     */
    private Double selectFactor = 0.0;
    /**
     * sdk使用的广告级深度转化用户筛选因子 (规则侧存储)
     */
    private Double sdkSelectFactor = 0.0;
    /**
     * 上一个窗口广告级深度转化用户筛选因子 (rds)
     */
    private Double lastSelectFactor = 0.0;
    /**
     * 上一个窗口sdk使用的广告级深度转化用户筛选因子 (规则侧存储)
     */
    private Double lastSdkSelectFactor = 0.0;

    /**
     * 最近更新时间(rds)
     */
    private String updateTime;
}
