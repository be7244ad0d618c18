package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

/**
 * 用户的特征描述
 *
 */
@Data
public class UserFeature {
    /**
     * 性别
     */
    private String sex;

    /**
     * 年龄段
     */
    private String age;

    /**
     * 婚姻状况
     */
    private String marry;

    /**
     * 消费等级
     */
    private String consumeLevel;

    /**
     * 常住地址省份
     */
    private String permanentProvince;

    /**
     * 常住地址所在的城市
     */
    private String permanentCity;

    /**
     * 安装app列表
     */
    private String appList;

    /**
     * 安装app编码
     */
    private String sigList;

    /**
     * 历史一天内用户曝光素材列表
     */
    private String expDayMaterials;

    /**
     * 历史一天内用户点击素材列表
     */
    private String clickDayMaterials;

    /**
     * 历史一周内用户曝光素材列表
     */
    private String expWeekMaterials;

    /**
     * 历史一周内用户点击素材列表
     */
    private String clickWeekMaterials;
}
