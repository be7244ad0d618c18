/*
 * Serializes each advert request to a JSON string with fastjson and writes it as a single info
 * line on this class's logger.
 */
package cn.com.talrevex.nezha.engine.biz.log;

import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 记录请求数据
 */
public final class StatRequestLog {
    private static final Logger LOG = LoggerFactory.getLogger(StatRequestLog.class);

    public static void log(ReqAdvertDto req) {
        String s = JSON.toJSONString(req);
        LOG.info(s);
    }

}
