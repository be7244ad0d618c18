/*
 * Names the statistic dimensions, and each constant carries the lower-case string used as a
 * dimension key. Every one of these strings is also a key in DimStatisticsIndexEnum's map, so
 * getName() results can be passed to getBigdataRedisKey as dimension arguments.
 */
package cn.com.talrevex.bigdata.common.biz.enums;

public enum StatDimEnum {

    ADVERT("advert"),
    PACKAGE("package"),
    APP("app"),
    SLOT("slot"),
    LAUNCH_TIMES("launch_times"),
    ACTIVITY("activity"),
    MATERIAL("material"),
    MAIN_TYPE("main_type"),
    FLOW_TYPE("flow_type"),
    SECOND_TAG("second_tag"),
    CHARGE_TYPE("charge_type"),
    TRUSTEESHIP_COST("trusteeship_cost"),
    SOURCE_TYPE("source_type"),
    SLOT_MATERIAL("slot_material"),
    FEE_LEVEL("fee_level"),
    ALG_TYPE("alg_type"),
    FORM_ADVERT("form_advert"),
    RESOURCE("resource"),
    IDEA("idea"),
    ADX_STRATEGY("adx_strategy"),
    ADX_LEVEL("adx_level"),
    ADVERT_TRADE("advert_trade"),
    APP_TRADE("app_trade"),
    RANK_SCORE("rank_score"),
    TARGET_TYPE("target_type"),
    DMP_TAG("dmp_tag"),
    RESOURCE_TYPE("resource_type"),
    PLUGIN("plugin"),
    PLUGIN_INDEX("plugin_index"),
    ACTIVITY_PUT_TYPE("activity_put_type");

    /**
     * This is separate from Enum.name(): it holds the lower-case string, so LAUNCH_TIMES gives
     * "launch_times".
     */
    private String name;

    StatDimEnum(String name) {
        this.name = name;
    }

    public String getName(){
        return name;
    }
}
