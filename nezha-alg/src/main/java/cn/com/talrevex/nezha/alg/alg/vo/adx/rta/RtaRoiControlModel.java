/*
 * Maps an account id to its RtaRoiControlParams; lookup only reads, so an unknown account gets
 * null and the map stays unchanged.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rta;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * 各账户的ROI保量参数
 */
@Data
public class RtaRoiControlModel {

    private Map<Long, RtaRoiControlParams> roiControlParamsMap = new HashMap<>();

    /**
     * 账户的保量参数，没有时返回null
     */
    public RtaRoiControlParams getRoiControlParams(Long accountId) {
        // A null id returns null even if the HashMap holds a null key.
        return accountId == null ? null : roiControlParamsMap.get(accountId);
    }
}
