/*
 * Converts a Redis hash of metric fields, given as field name to string value, into a
 * BigdataRedisMetricsEntity. Digit-only field names are gathered into the entity's backend count
 * map by BigdataUtil.getBackendCntMap. A fixed set of short field names is parsed and copied onto
 * the matching setters. The input map is only read.
 */
package cn.com.talrevex.bigdata.common.biz.service;

import cn.com.talrevex.bigdata.common.biz.entity.redis.BigdataRedisMetricsEntity;
import cn.com.talrevex.bigdata.common.biz.utils.BigdataUtil;

import java.util.Map;

public class CommonService {

    public static BigdataRedisMetricsEntity getBigdataRedisMetricsEntity(Map<String, String> map){
        // A null or empty map yields null rather than an empty entity, so callers must check the
        // result for null.
        if(map == null || map.size() == 0)
            return null;
        BigdataRedisMetricsEntity info = new BigdataRedisMetricsEntity();
        // This runs before the switch. Every case label below contains a letter, so digit-only
        // keys never match a case and end up only in this map.
        info.setBackendCntMap(BigdataUtil.getBackendCntMap(map));
        for(Map.Entry<String, String> entry : map.entrySet()){
            String key = entry.getKey();
            String value = entry.getValue();
            // Keys without a case are skipped. Values are parsed with no guard, so a non-numeric
            // value under a listed key throws NumberFormatException out of this method.
            switch (key) {
                case "a_r":
                    info.setActivityRequest(Long.parseLong(value));
                    break;
                case "a_j":
                    info.setActivityJoin(Long.parseLong(value));
                    break;
                case "l_e":
                    info.setLandpageExposure(Long.parseLong(value));
                    break;
                case "l_c":
                    info.setLandpageClick(Long.parseLong(value));
                    break;
                case "l":
                    info.setLaunch(Long.parseLong(value));
                    break;
                case "ef_c":
                    info.setEffectClick(Long.parseLong(value));
                    break;
                case "f":
                    info.setFee(Long.parseLong(value));
                    break;
                case "m_f":
                    info.setMinFee(Long.parseLong(value));
                    break;
                case "c":
                    info.setClick(Long.parseLong(value));
                    break;
                case "a_e":
                    info.setAdvertExposure(Long.parseLong(value));
                    break;
                case "s_e":
                    info.setSdkSlotExposure(Long.parseLong(value));
                    break;
                case "s_c":
                    info.setSdkSlotClick(Long.parseLong(value));
                    break;
                case "api_s_e":
                    info.setApiSlotExposure(Long.parseLong(value));
                    break;
                case "api_s_c":
                    info.setApiSlotClick(Long.parseLong(value));
                    break;
                case "n_l":
                    info.setNezhaLaunch(Long.parseLong(value));
                    break;
                // The four ratio fields are parsed as doubles. Every other listed field is parsed
                // as a long, so a value such as "12.5" under "c" would throw.
                case "p_ctr":
                    info.setPreCtr(Double.parseDouble(value));
                    break;
                case "p_cvr":
                    info.setPreCvr(Double.parseDouble(value));
                    break;
                case "s_ctr":
                    info.setStatCtr(Double.parseDouble(value));
                    break;
                case "s_cvr":
                    info.setStatCvr(Double.parseDouble(value));
                    break;
                case "x_f":
                    info.setAdxFee(Long.parseLong(value));
                    break;
                case "x_c":
                    info.setAdxClick(Long.parseLong(value));
                    break;
                case "x_e":
                    info.setAdxExposure(Long.parseLong(value));
                    break;
                case "x_b":
                    info.setAdxBid(Long.parseLong(value));
                    break;
                case "x_b_s":
                    info.setAdxBidSuccess(Long.parseLong(value));
                    break;
            }
        }
        return info;
    }

}
