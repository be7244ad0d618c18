package cn.com.talrevex.nezha.alg.model.enums;

/**
 * Kinds of multi-target model set-ups the ESMM/MOE wrappers switch on.
 */
public enum MutModelType {
    CTR,
    DEBIAS,
    DEEP_ESMM,
    DEEP_E2E_LOCAL,
    MMOE_LOCAL,
    MOE_DEB,
    MOE_DEB_SAME,
    MOE_DIFF,
    MOE_DIFF_GENDER,
    MOE_DIFF_OPERATOR
}
