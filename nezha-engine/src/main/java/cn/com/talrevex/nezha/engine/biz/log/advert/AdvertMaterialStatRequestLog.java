/*
 * Serializes an advert material request DTO to JSON with fastjson and writes it at debug level;
 * the two-argument overload puts a paramStatus flag before the JSON.
 */
package cn.com.talrevex.nezha.engine.biz.log.advert;

import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertMaterialDto;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AdvertMaterialStatRequestLog {

    private static final Logger LOG = LoggerFactory.getLogger(AdvertMaterialStatRequestLog.class);

    /**
     * Throws on every call, so the class can't be instantiated and is used only through its static
     * methods.
     */
    private AdvertMaterialStatRequestLog(){
        throw new IllegalAccessError("AdvertMaterialStatRequestLog class");
    }

    public static void log(ReqAdvertMaterialDto req) {
        // The JSON is built before the logger checks its level, so this cost is paid even when
        // debug is off.
        String s = JSON.toJSONString(req);
        LOG.debug(s);
    }

    public static void log(ReqAdvertMaterialDto req, Boolean paramStatus) {
        String s = JSON.toJSONString(req);
        LOG.debug("paramStatus={} {}", paramStatus, s);
    }
}
