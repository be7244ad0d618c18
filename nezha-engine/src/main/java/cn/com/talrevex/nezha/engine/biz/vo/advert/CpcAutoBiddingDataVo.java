package cn.com.talrevex.nezha.engine.biz.vo.advert;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * CPC auto-bidding statistics of a package (on an app) for a day or an hour, as stored in Redis:
 * cost, conversions, bids, the counts of rank scores 10, 9 and 8, and conversions per back-end
 * conversion type.
 */
@Data
public class CpcAutoBiddingDataVo {

    private Long chargeFees = 0L;
    private Long actClickCnt = 0L;
    private Long bidCnt = 0L;
    private Double score10 = 0D;
    private Double score9 = 0D;
    private Double score8 = 0D;
    private Map<String, Long> backendCntMap = new HashMap<>();
}
