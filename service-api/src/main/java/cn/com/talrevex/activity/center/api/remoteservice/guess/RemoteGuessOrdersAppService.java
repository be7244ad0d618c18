/*
 * Remote reads of guess orders for the app side. Orders are listed and counted from free-form
 * parameter maps, and failure statistics are gathered for a list of operating activities within
 * one app.
 */
package cn.com.talrevex.activity.center.api.remoteservice.guess;

import cn.com.talrevex.activity.center.api.dto.DeveloperActivityStatisticsDto;
import cn.com.talrevex.activity.center.api.dto.guess.GuessOrdersDto;

import java.util.List;
import java.util.Map;

/**
 * 2.0竞猜_下单 供app端调用的dubbo接口
 */
public interface RemoteGuessOrdersAppService {

    List<GuessOrdersDto> findByLimit(Map<String, Object> param);

    /**
     * Takes the same untyped Map form as findByLimit, so key names and value types are not checked
     * by the compiler.
     */
    Long totalCount(Map<String, Object> param);

    List<DeveloperActivityStatisticsDto> countFailByOperatingActivityIds(List<Long> operatingActivityIds, Long appId);


}
