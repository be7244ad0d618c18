/*
 * Holds one user's feature values as a Lombok data object: string attributes, nullable Long
 * counters grouped by suffix, and string lists, with accessors, equals, hashCode and toString
 * generated rather than written.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.util.List;

/**
 * Lombok generates the accessors; boxed Long fields stay null until set, so callers must check
 * them before unboxing.
 */
@Data
public class RtaFeatureDo {
    private static final long serialVersionUID = 6695201251295150673L;
    private String gender;
    private String age;
    private String marital;
    private String isp;

    private Long userExpPv;
    private Long userActReqPv;
    private Long userAdvLaunchPv;
    private Long userAdvClkPv;

    private Long userReqPv1d;
    private Long userExpPv1d;
    private Long userActReqPv1d;
    private Long userAdvLaunchPv1d;
    private Long userAdvClkPv1d;

    private Long userReqPv7d;
    private Long userExpPv7d;
    private Long userActReqPv7d;
    private Long userAdvLaunchPv7d;
    private Long userAdvClkPv7d;

    private Long userReqPv14d;
    private Long userExpPv14d;
    private Long userActReqPv14d;
    private Long userAdvLaunchPv14d;
    private Long userAdvClkPv14d;
    /**
     * Lombok keeps these snake_case names, so the accessors are getUser_exp_list and
     * setUser_exp_list.
     */
    private List<String> user_exp_list;
    private List<String> user_clk_list;
    private List<String> user_act_req_list;
    private List<String> user_act_join_list;
    private List<String> user_adv_launch_list;
    private List<String> user_adv_clk_list;
    private List<String> user_adv_launch_trade_list;
    private List<String> user_adv_clk_trade_list;
}
