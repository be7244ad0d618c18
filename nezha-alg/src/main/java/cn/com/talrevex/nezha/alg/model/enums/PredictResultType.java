/*
 * Names the kinds of prediction result, and the predict methods use these constants as keys of
 * their outer result map. Each constant holds a short code and a description.
 */
package cn.com.talrevex.nezha.alg.model.enums;

public enum PredictResultType {

    /**
     * 模型的类型, 目前包括ctr cvr dcvr bcvr opt_dcvr等
     */
    CTR("ctr","ctr"),
    CVR("cvr", "一般指落地页转化的cvr"),
    BACKEND_CVR("bcvr", "广告配置设定目标的cvr"),
    DCVR("dcvr", "广告配置设定深度目标的cvr"),
    AD_CLICK("ad_click", "广告点击次数, 在adx场景用"),
    TRADE_DCVR("trade_dcvr", "广告行业维度的dcvr预估"),
    OPT_DCVR("opt_dcvr", "运营商行业的有效订单dcvr预估"),
    WH_DCVR("wh_dcvr", "短支付行业的代扣（付费成功率）dcvr预估"),
    KESU_TRADE_DCVR("kesu_trade_dcvr","短支付行业的客诉行业模型dcvr预估"),
    KESU_PRIVATE_DCVR("kesu_private_dcvr","短支付行业的客诉客户模型dcvr预估"),
    SIGN_DCVR("sign_dcvr","货到行业的签收模型dcvr预估"),
    TALK_DCVR("talk_dcvr","医疗保健行业的开口模型dcvr预估"),
    REPORT_DCVR("report_dcvr","货到付款上报模型dcvr预估"),
    TRADE_DCVR_V2("trade_dcvr_v2", "行业助攻模型dcvr预估（摒弃编码器）"),
    PRIVATE_DCVR_V2("private_dcvr_v2", "私有助攻模型dcvr预估（摒弃编码器）"),
    ;

    /**
     * Because each enum constant is a single shared instance, setName and setDesc change the value
     * that every user of that constant sees.
     */
    private String name;
    private String desc;

    private PredictResultType(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
