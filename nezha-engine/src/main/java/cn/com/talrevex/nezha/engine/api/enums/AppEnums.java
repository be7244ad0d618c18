/*
 * Holds TestTypeEnum, which classifies a media's test state by integer code and resolves codes
 * through a map built when the class loads.
 */
package cn.com.talrevex.nezha.engine.api.enums;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class AppEnums {


    public enum TestTypeEnum {
        OLD(0,"老媒体"),
        NEW_SEND_TESTED(1,"新媒体，发新媒体测试的券"),
        NEW_SEND_OTHER(2,"新媒体，未发新媒体测试券（没有回流广告、回流广告都被熔断、哪吒推荐了其他的券）"),
        NEW_TESTING(99,"标记为测试中，改为人工定向"),
        ;


        private final Integer code;
        private final String desc;
        public static Map<Integer, TestTypeEnum> map = Arrays.stream(values()).collect(Collectors.toMap(TestTypeEnum::getCode, e -> e));

        public static TestTypeEnum of(Integer code) {
            // Falls back to OLD for any code not in the map, so of(5) and of(null) both give OLD
            // rather than null.
            return map.getOrDefault(code,OLD);
        }

        public boolean is(Integer code) {
            // Uses equals on the boxed code, so a null argument gives false.
            return this.code.equals(code);
        }

        public Integer getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        TestTypeEnum(Integer code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

}
