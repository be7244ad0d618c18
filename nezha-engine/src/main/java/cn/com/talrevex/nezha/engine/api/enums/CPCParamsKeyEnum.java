/*
 * Pairs each constant with a fixed parameter key string exposed through getKeyType; unlike its
 * siblings, it offers no lookup from a key back to its constant.
 */
package cn.com.talrevex.nezha.engine.api.enums;

public enum  CPCParamsKeyEnum {
    CPC_AUTO_BIDING("cpcautobidding_params"),//自动化调价开关参数
    CPC_NEG_TAG("cpcnegtag_params"),//负向标签开关
    OCPC_SLOT_PREFER("slotprefer_params"),//广告位优选开关
    OCPC_BID_CONTROL("nz_alg_s_m_strategy_stat_model_v001"),
    MERGE_THRESHOLD("nz_merge_threshold"),//融合阈值
    HYPERPARAMS_NCW("hyperParams_ncw"),//模型超参
    EXPLORE_PARAMS("explore_params"),//调参大盘的探索参数开关
    ;

    private String keyType;

    CPCParamsKeyEnum(String key) {
        this.keyType = key;
    }

    public String getKeyType() {
        return keyType;
    }
}
