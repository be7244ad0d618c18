package cn.com.talrevex.nezha.engine.biz.domain;

import lombok.Data;

import java.util.Map;

/**
 * The consumer of a recommendation request with its order facts per new trade tag.
 */
@Data
public class ConsumerDo {

    private Long id;
    private String lastOperatingNewTrade;
    private Map<String, Long> newTradeDayOrderRank;
    private Map<String, String> newTradeLastGmtCreateTime;
}
