/*
 * Holds one feature record for ad placement as a Lombok data bean. It carries slot and campaign
 * identifiers in two parallel groups, one plain and one with an Offline suffix, along with the
 * user's demographic and location attributes as strings. It also holds counts and spend totals for
 * 1-, 7- and 14-day windows as Long, and behaviour sequences as string lists. The class has no
 * logic of its own, so callers can set and read fields in any order.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.util.List;

import lombok.Data;

/**
 * Lombok's Data generates a getter and setter for each non-static field, plus equals, hashCode and
 * toString over those fields. Snake-case fields keep their underscores in accessor names, for
 * example getUser_exp_list.
 */
@Data
public class RtaFeatureDo {
    /**
     * Being static, this field gets no accessor from Data and is left out of equals, hashCode and
     * toString.
     */
    private static final long serialVersionUID = 6695201251295150673L;
    /**
     * 广告位id
     */
    private String slotId;
    private String extIdeaId;
    /**
     * app_id+uuid
     */
    private String extAdPlace;
    /**
     * 广告组id
     */
    private String extAdvertGroupId;

    /**
     * 广告计划id
     */
    private String extAdvertId;
    /**
     * 联盟id
     */
    private String extUnionAppId;
    /**
     * 投放账号
     */
    private String extAccountId;
    private String extUnionSlotId;
    private String extPlatform;

    //======广告位====================
    private String slotIdOffline;
    /**
     * This group mirrors the plain identifier group above field for field, with the same String
     * types and an Offline suffix on each name.
     */
    private String extIdeaIdOffline;
    //内层广告位即(user_key)
    private String extAdPlaceOffline;
    //广告组id
    private String extAdvertGroupIdOffline;
    //广告计划id
    private String extAdvertIdOffline;
    //联盟
    private String extUnionAppIdOffline;
    //投放账号
    private String extAccountIdOffline;
    /**
     * Like its plain counterpart, this field has no description of its own.
     */
    private String extUnionSlotIdOffline;
    private String extPlatformOffline;


    /**
     * 性别
     */
    private String gender;
    /**
     * 年龄段
     */
    private String age;
    /**
     * 婚姻状态
     */
    private String marital;
    /**
     * 运营商
     */
    private String isp;

    /**
     * 近180天pv最多的城市：城市id,城市等级 N1,N2,C3,C4,C5
     */
    private String cityIdPv180d;
    /**
     * 最近一次上网的城市id
     */
    private String lastestCityId;
    /**
     * 最近一次上网的城市等级
     */
    private String lastestCityLevel;
    /**
     * 24小时以上最密集的常驻城市id
     */
    private String stayCityId;
    /**
     * 24小时以上最密集的常驻城市等级
     */
    private String stayCityLevel;
    /**
     * 工作地点最密集的区县id
     */
    private String stayWorkRegionId;
    /**
     * 居住地点最密集的区县id
     */
    private String stayLiveRegionId;
    /**
     * 家庭城市id
     */
    private String homeCityId;
    /**
     * 家庭城市等级
     */
    private String homeCityLevel;
    //==========天特征==============================
    /**
     * 用户近1天广告转化的pv
     */
    private Long userCvtPv1d;
    /**
     * 用户近1天广告消费总额，单位分
     */
    private Long userConsume1d;

    //====7天===========
    /**
     * 用户近7天广告转化的pv
     */
    private Long userCvtPv7d;
    /**
     * 用户近7天广告消费总额，单位分
     */
    private Long userConsume7d;

    //=====14天==========
    /**
     * 用户近14天广告转化的pv
     */
    private Long userCvtPv14d;
    /**
     * 用户近14天广告消费总额，单位分
     */
    private Long userConsume14d;

    //==========历史==============================
    /**
     * 曝光数
     */
    private Long userExpPv;
    /**
     * 激活请求数
     */
    private Long userActReqPv;
    /**
     * 上报次数
     */
    private Long userAdvLaunchPv;
    /**
     * 点击数
     */
    private Long userAdvClkPv;

    //==========天特征==============================
    //1天
    private Long userReqPv1d;
    /**
     * These counts are boxed Long, so a field that is never set stays null rather than 0, and
     * readers that unbox it must handle null.
     */
    private Long userExpPv1d;
    private Long userActReqPv1d;
    private Long userAdvLaunchPv1d;
    private Long userAdvClkPv1d;
    //7天
    private Long userReqPv7d;
    /**
     * The 7-day group repeats the 1-day field set in the same order, with a 7d suffix.
     */
    private Long userExpPv7d;
    private Long userActReqPv7d;
    private Long userAdvLaunchPv7d;
    private Long userAdvClkPv7d;
    //14天
    private Long userReqPv14d;
    /**
     * The 14-day group repeats the same field set again, with a 14d suffix.
     */
    private Long userExpPv14d;
    private Long userActReqPv14d;
    private Long userAdvLaunchPv14d;
    private Long userAdvClkPv14d;

    //===========序列特征===========================
    /**
     * 页面曝光转化list(用 ; 分割)
     */
    private List<String> user_exp_list;
    /**
     * 点击转化list(;分割)
     */
    private List<String> user_clk_list;
    /**
     * 激活转化list(;分割)
     */
    private List<String> user_act_req_list;
    /**
     * 注册转化list(;分割)
     */
    private List<String> user_act_join_list;
    /**
     * 上报转化list(;分割)
     */
    private List<String> user_adv_launch_list;
    /**
     * 广告点击转化list(;分割)
     */
    private List<String> user_adv_clk_list;
    /**
     * 广告上报成交转化list(;分割)
     */
    private List<String> user_adv_launch_trade_list;
    /**
     * 广告点击成交转化list(;分割)
     */
    private List<String> user_adv_clk_trade_list;

}
