package cn.com.talrevex.nezha.engine.api.enums;

/**
 * Result codes of the engine: NZ_02* for candidate recall, NZ_03* for sorting; MESSAGE and
 * PARAMS_INVALID are the texts logged with notices and rejected parameters.
 */
public enum ResultCodeEnum {
    MESSAGE("NZ_0000000", "message"),
    PARAMS_INVALID("NZ_0000001", "params invalid"),
    NZ_0202005("NZ_0202005", "candidate entity to vo error"),
    NZ_0202006("NZ_0202006", "candidate params error"),
    NZ_0202009("NZ_0202009", "candidate query error"),
    NZ_0302007("NZ_0302007", "candidate merge params error"),
    NZ_0302008("NZ_0302008", "candidate merge error");

    private String code;
    private String desc;

    ResultCodeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
