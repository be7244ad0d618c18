/*
 * Serializes an advert request DTO to JSON with fastjson and logs it at debug level, optionally
 * after a paramStatus flag.
 */
package cn.com.talrevex.nezha.engine.biz.log.advert;

import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AdvertStatRequestLog {

    private static final Logger LOG = LoggerFactory.getLogger(AdvertStatRequestLog.class);

    /**
     * Any call throws, which blocks instantiation, including through reflection.
     */
    private AdvertStatRequestLog(){
        throw new IllegalAccessError("AdvertStatRequestLog class");
    }

    public static void log(ReqAdvertNewDto req) {
        String s = JSON.toJSONString(req);
        LOG.debug(s);
    }

    public static void log(ReqAdvertNewDto req, Boolean paramStatus) {
        // Serialization runs on every call, whether or not debug output is enabled.
        String s = JSON.toJSONString(req);
        LOG.debug("paramStatus= {} {}", paramStatus, s);
    }
}
