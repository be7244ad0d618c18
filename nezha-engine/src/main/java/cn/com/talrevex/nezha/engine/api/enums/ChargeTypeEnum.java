/*
 * Maps the integer charge-type codes of adverts to named constants.
 */
package cn.com.talrevex.nezha.engine.api.enums;

/**
 * Charge type of an advert.
 */
public enum ChargeTypeEnum {
    CPC(1),
    CPA(2);

    private Integer value;

    ChargeTypeEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Scans the constants in turn; for example, 2 gives CPA, while null or an unknown code such as
     * 3 gives null.
     */
    public static ChargeTypeEnum create(Integer value) {
        for (ChargeTypeEnum e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
