/*
 * Serializable carrier for a request id and a map of string strategy parameters. Both fields start
 * null, and neither setter copies or checks its argument.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import java.io.Serializable;
import java.util.Map;

public class InnerDto implements Serializable {
	private static final long serialVersionUID = 3683537279550153272L;

    // 策略参数列表
    private Map<String, String> strategyParamMap;

    // 请求id
    private String reqId;

    public Map<String, String> getStrategyParamMap() {
        return strategyParamMap;
    }

    /**
     * Returns this, so the two setters can be chained in one expression.
     */
    public InnerDto setStrategyParamMap(Map<String, String> strategyParamMap) {
        this.strategyParamMap = strategyParamMap;
        return this;
    }

    public String getReqId() {
        return reqId;
    }

    public InnerDto setReqId(String reqId) {
        this.reqId = reqId;
        return this;
    }
}
