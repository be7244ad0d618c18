/*
 * Lombok data holder for a map of statistics keyed by string.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import cn.com.talrevex.nezha.compute.biz.bo.stat.StatisAdInfo;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class MatchStatisDo {

    /**
     * Starts as an empty map.
     */
    private Map<String, StatisAdInfo> SlotInfoMap = new HashMap<>();


}
