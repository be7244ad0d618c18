/*
 * Holds the recall channel enum, which pairs each channel with an integer code and a Chinese
 * description and resolves codes back to channels.
 */
package cn.com.talrevex.nezha.alg.api.enums;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class RecallEnums {


    public enum RecallChannelType {

        Heat(1, "热度召回"),
        InterestLabel(2, "兴趣标签召回"),
        Vector(3, "向量召回"),
        ActSequence(4, "行为序列召回"),
        Graph(5, "图召回"),
        Explore(6, "探索召回"),
        ColdStart(7, "新广告冷启动召回"),
        IndustryGeneral(8, "广告行业泛化召回"),
        Random(9, "随机召回"),
        AppIndustryGeneral(10, "媒体行业泛化召回"),
        AppColdStart(11, "新媒体冷启动召回"),
        collFilter(12,"协同过滤召回")
        ;

        private final Integer code;
        private final String desc;

        /**
         * Built once when the enum loads. Collectors.toMap throws on a duplicate key, so every
         * code must stay unique; the codes are currently 1 to 12.
         */
        public static Map<Integer, RecallChannelType> map = Arrays.stream(RecallChannelType.values())
                .collect(Collectors.toMap(RecallChannelType::getCode, e -> e));

        /**
         * Returns null for a code with no channel, such as 0 or null.
         */
        public static RecallChannelType of(Integer code) {
            return map.get(code);
        }

        /**
         * Compares by value, so a boxed Integer outside the small-value cache still matches, and
         * null gives false.
         */
        public boolean is(Integer code) {
            return this.code.equals(code);
        }

        public Integer getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        RecallChannelType(Integer code, String desc) {
            this.code = code;
            this.desc = desc;
        }

    }


}
