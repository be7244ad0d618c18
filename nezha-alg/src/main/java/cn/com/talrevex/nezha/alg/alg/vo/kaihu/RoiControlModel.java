/*
 * Maps a slot id to its RoiControlParams; unlike a plain get, lookup stores fresh params, so each
 * new slot asked for adds an entry.
 */
package cn.com.talrevex.nezha.alg.alg.vo.kaihu;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * 各广告位的ROI反馈控制参数
 */
@Data
public class RoiControlModel {

    private Map<Long, RoiControlParams> roiControlParamsMap = new HashMap<>();

    /**
     * 广告位的控制参数，没有时放入并返回一个空参数
     */
    public RoiControlParams getRoiControlParams(Long slotId) {
        // HashMap accepts a null key, so a null slot shares one stored entry.
        return roiControlParamsMap.computeIfAbsent(slotId, k -> new RoiControlParams());
    }
}
