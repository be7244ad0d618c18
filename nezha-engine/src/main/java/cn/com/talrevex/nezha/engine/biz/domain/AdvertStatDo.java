package cn.com.talrevex.nezha.engine.biz.domain;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Day statistics of an advert or orientation package (as stored in Redis): charge count and fees,
 * conversions, and conversions per back-end conversion type.
 */
@Data
public class AdvertStatDo {

    private Long chargeCnt = 0L;
    private Long chargeFees = 0L;
    private Long actClickCnt = 0L;
    private Map<String, Long> backendCntMap;

    /**
     * Type 0 is the advert's own conversions; another type is read from the back-end counts, 0
     * when absent.
     */
    public Long getActClickCnt(Integer cvrType) {
        if (cvrType == null || cvrType.equals(0)) {
            return getActClickCnt();
        }
        return Optional.ofNullable(backendCntMap).orElseGet(HashMap::new).getOrDefault(cvrType.toString(), 0L);
    }
}
