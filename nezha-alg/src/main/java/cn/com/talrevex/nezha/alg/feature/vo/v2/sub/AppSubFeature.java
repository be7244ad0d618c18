package cn.com.talrevex.nezha.alg.feature.vo.v2.sub;

import cn.com.talrevex.nezha.alg.feature.vo.ComponentInfo;
import lombok.Data;

import java.util.Map;

@Data
public class AppSubFeature {

    private Long appId; // app id
    private String appIndustryTagPid; // app 的行业标签父类
    private String appIndustryTagId; // app 的行业标签子类
    Map<String, ComponentInfo> appToMatTagMap; // app 级别素材转化
    Map<String, ComponentInfo> appToActSkinMap; // app 级别的皮肤转化
    Map<String, ComponentInfo> appToRewardTagMap; // app 级别奖品标签转化

}
