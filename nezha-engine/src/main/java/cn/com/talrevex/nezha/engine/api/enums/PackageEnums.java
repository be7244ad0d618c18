/*
 * Groups nested enums under one class. PeopleExpandEnum pairs codes 0 to 2 with descriptions and
 * has no lookup by code, so callers compare getCode themselves.
 */
package cn.com.talrevex.nezha.engine.api.enums;

/**
 * 打包枚举
 *
 */
public abstract class PackageEnums {

    public enum PeopleExpandEnum {
        /**
         * 人群拓量枚举
         */
        NON_EXPAND(0, "非人群拓量配置"),
        IS_EXPAND(1, "开启拓量"),
        STRONG_EXPAND(2,"强定向拓量标记");

        private final Integer code;

        private final String desc;

        public Integer getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        PeopleExpandEnum(Integer code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

}
