/*
 * Names the feature-coder keys for each model variant. Every constant holds a primary coder key
 * (index), a sparse coder key (sparceIndex) and a desc made of a digit stamp, sometimes with a
 * suffix. The constructor only stores the three strings and the getters return them unchanged, so
 * callers use these strings directly as keys. The key strings, not the constant names, decide
 * which coder is meant, and they are not unique across constants.
 */
package cn.com.talrevex.nezha.compute.biz.enums.model;

public enum CoderFeatureKeyEnum {
    CODER_HD_v001("online_code_v001", "sparce_coder_v001",
            "20191017"),
    CODER_ADX_CLICK_VALUE_v001("mid_adx_click_value_coder_v001", "mid_adx_click_value_sparce_coder_v001",
            "20200518"),
    CODER_ADX_CLICK_VALUE_v002("mid_adx_click_value_coder_v002", "mid_adx_click_value_sparce_coder_v002",
            "20201028"),
    CODER_ADX_LAUNCH_PV_v001("mid_adx_launch_pv_coder_v001", "mid_adx_launch_pv_sparce_coder_v001",
            "20200714"),
    CODER_ADX_LAUNCH_PV_v002("mid_adx_launch_pv_coder_v002", "mid_adx_launch_pv_sparce_coder_v002",
            "20200819"),
    /**
     * The constant name says v004, but both keys carry v005 and the sparse key uses the ps_
     * prefix. Callers of this constant get the v005 coders.
     */
    CODER_ADX_LAUNCH_PV_v004("mid_adx_launch_pv_coder_v005", "ps_adx_launch_pv_coder_v005",
            "20210327_pzx"),
    CODER_ADX_CHARGE_PV_v001("mid_adx_charge_pv_coder_v001", "mid_adx_charge_pv_sparce_coder_v001",
            "20200915"),
    CODER_ADX_ADVERT_CVR_v001("mid_adx_meituan_cvr_coder_v001", "ps_adx_meituan_cvr_coder_v001",
            "20210120"),
    /**
     * Despite the CHARGE_PV name, this constant and the next two resolve to the advert_cvr coder
     * keys v9, v10 and v11.
     */
    CODER_ADX_CHARGE_PV_v002("mid_adx_advert_cvr_coder_v9", "ps_adx_advert_cvr_coder_v9",
            "20210223_pzx"),
    CODER_ADX_CHARGE_PV_v003("mid_adx_advert_cvr_coder_v10", "ps_adx_advert_cvr_coder_v10",
            "20210225_pzx"),
    CODER_ADX_CHARGE_PV_v004("mid_adx_advert_cvr_coder_v11", "ps_adx_advert_cvr_coder_v11",
            "20210301_pzx"),
    CODER_ACT_RES_PLUG_v001("mid_act_resplug_coder_v001", "act_resplug_sparce_coder_v001",
            "20191125"),
    CODER_ACT_TITLE_v001("mid_act_title_coder_v001", "act_title_sparce_coder_v001",
            "20200114"),
    CODER_ACT_INTERCEPT_v001("mid_act_intercept_coder_v001", "act_intercept_sparce_coder_v001",
            "20200317"),
    CODER_PLUG_INTERCEPT_v001("mid_plug_intercept_coder_v001", "mid_plug_intercept_sparce_coder_v001",
            "20200317"),
    CODER_HD_DCVR_v001("offline_dcvr_code_v001", "dcvr_sparce_coder_v001_0618",
            "20200615"),
    CODER_DPA_CLICK_v001("mid_dpa_click_coder_v001", "dpa_click_sparce_coder_v001",
            "20200622"),
    CODER_DPA_COST_v001("mid_dpa_cost_coder_v001", "dpa_cost_sparce_coder_v001",
            "20200622"),
    CODER_DPA_COST_v003("mid_dpa_cost_coder_v003", "dpa_cost_sparce_coder_v003",
            "20200728"),
    CODER_DPA_COST_v004("mid_dpa_cost_coder_v004", "dpa_cost_sparce_coder_v004",
            "20200731"),
    CODER_DPA_COST_v005("mid_dpa_cost_coder_v005", "dpa_cost_sparce_coder_v005",
            "20200805"),
    CODER_DPA_COST_v006("mid_dpa_cost_coder_v006", "dpa_cost_sparce_coder_v006",
            "20200807"),
    CODER_DPA_COST_v007("mid_dpa_cost_coder_v007", "dpa_cost_sparce_coder_v007",
            "20200807"),
    CODER_DPA_COST_v008("mid_dpa_cost_coder_v008", "dpa_cost_sparce_coder_v008",
            "20200813"),
    CODER_DPA_COST_v009("mid_dpa_cost_coder_v009", "dpa_cost_sparce_coder_v009",
            "20200814"),
    CODER_DPA_COST_v009_NS("mid_dpa_cost_coder_v009_ns", "dpa_cost_sparce_coder_v009_ns",
            "20200902"),
    CODER_DPA_COST_v010("mid_dpa_cost_coder_v010", "dpa_cost_sparce_coder_v010",
            "20200820"),
    CODER_DPA_COST_SDK_v010("mid_dpa_cost_coder_sdk_v010", "dpa_cost_sparce_coder_sdk_v010",
            "20200822"),
    CODER_DPA_COST_NSDK_v010("mid_dpa_cost_coder_nsdk_v010", "dpa_cost_sparce_coder_nsdk_v010",
            "20200822"),
    CODER_DPA_JOIN_v001("mid_dpa_join_coder_v001", "dpa_join_sparce_coder_v001",
            "20200817"),
    CODER_DPA_JOIN_v001_NS("mid_dpa_join_coder_v001_ns", "dpa_join_sparce_coder_v001_ns",
            "20200821"),
    CODER_DPA_JOIN_v002("mid_dpa_join_coder_v002", "dpa_join_sparce_coder_v002",
            "20200817"),
    CODER_DPA_FSP_COST_v007("mid_dpa_fsp_cost_coder_v007", "dpa_fsp_cost_sparce_coder_v007",
            "20200807"),
    CODER_DPA_COST_PRUNE_v001("mid_dpa_cost_coder_prune_v001", "dpa_cost_sparce_coder_prune_v001",
            "20200731"),
    CODER_BCVR_001("mid_bcvr_coder_v001", "bcvr_coder_v001",
            "20201104"),
    FTRL_FM_MATERIAL_MODEL_BASE("ftrl_fm_material_coder_base_0907", "ps_fm_material_coder_base_0907",
            "20220907"),
    /**
     * This constant and CODER_MATERIAL_CLICK_NEW hold identical index and sparceIndex strings and
     * differ only in desc. A key string alone cannot tell the two apart.
     */
    FTRL_FM_MATERIAL_Pairwise_v001("mid_ftrl_material_coder_ctr_new", "coder_ctr_origin_0916",
            "20200925"),
    //素材CTR模型
    CODER_MATERIAL_CLICK_NEW("mid_ftrl_material_coder_ctr_new", "coder_ctr_origin_0916",
            "20200916"),
    CODER_DPA_INTERCEPT_COST_v001("mid_dpa_intercept_cost_coder_v001", "dpa_intercept_cost_sparce_coder_v001",
            "20200903"),
    CODER_DPA_INTERCEPT_COST_v002("mid_dpa_intercept_cost_coder_v002", "dpa_intercept_cost_sparce_coder_v002",
            "20200914"),
    /**
     * Version numbers shift by one here: CODER_DP_JOIN_v001 reads the v000 keys and
     * CODER_DP_JOIN_v002 reads the v001 keys, and both carry the same desc.
     */
    CODER_DP_JOIN_v001("mid_coder_dp_join_v000","coder_dp_join_v000","20201024"),
    CODER_DP_JOIN_v002("mid_coder_dp_join_v001","coder_dp_join_v001","20201024");

    /**
     * Primary coder key; more than one constant may hold the same value.
     */
    private String index;
    /**
     * Sparse coder key, named in the sparce_coder style or the ps_ style depending on the
     * constant.
     */
    private String sparceIndex;
    /**
     * Stamp string that is never parsed here. Some values carry a letter suffix after an
     * underscore, so treat it only as text.
     */
    private String desc;

    /**
     * Arguments come in index, sparse key, desc order, and sIndex is stored as sparceIndex.
     * Nothing checks the arguments for null or duplicates.
     */
    CoderFeatureKeyEnum(String index, String sIndex, String desc) {
        this.index = index;
        this.sparceIndex = sIndex;
        this.desc = desc;
    }

    public String getIndex() {
        return index;
    }

    public String getSparceIndex() {
        return sparceIndex;
    }

    public String getDesc() {
        return desc;
    }

}
