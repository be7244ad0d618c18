/*
 * Holds ADX constants: a fixed device-id string and three enums that each pair a numeric code with
 * a Chinese label. Callers test a raw code against a constant with is(), or read the code and
 * label through the getters.
 */
package cn.com.talrevex.nezha.engine.api.enums;

public class AdxEnums {

    public final static String DEVICEID_NULL = "37a6259cc0c1dae299a7866489dff0bd";

    public enum AppIdEnum {
        MEITUAN(67018L, "美团");

        private final Long id;
        private final String desc;

        /**
         * Uses boxed equals rather than ==, so Long codes outside the small-value cache still
         * match. A null argument returns false; for example, MEITUAN.is(67018L) is true.
         */
        public boolean is(Long id) {
            return this.id.equals(id);
        }

        public Long getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        private AppIdEnum(final Long id, final String desc) {
            this.id = id;
            this.desc = desc;
        }
    }

    public enum AdxLoadType {
        /**
         * is() matches only codes 1 and 2; any other value, including null, matches neither
         * constant.
         */
        PRE(1, "预发券"),
        REAL(2, "真实发券");

        private final Integer type;
        private final String desc;

        public boolean is(Integer type) {
            return this.type.equals(type);
        }

        public Integer getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        private AdxLoadType(final Integer type, final String desc) {
            this.type = type;
            this.desc = desc;
        }
    }

    public enum AdxMediaType {
        /**
         * MEITUAN is code 1 and OTHER is code 0, so a code such as 2 matches neither constant.
         */
        MEITUAN(1, "美团"),
        OTHER(0, "非美团");

        private final Integer type;
        private final String desc;

        public boolean is(Integer type) {
            return this.type.equals(type);
        }

        public Integer getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        private AdxMediaType(final Integer type, final String desc) {
            this.type = type;
            this.desc = desc;
        }
    }
}
