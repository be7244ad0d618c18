package cn.com.talrevex.nezha.engine.api.enums;

/**
 * Algorithm family of a v2 recommendation: tag based with statistic CTR (SC) or predicted CTR (PC).
 */
public enum AdvertAlgTypeEnum {
    BTM_AND_SC,
    BTM_AND_PC
}
