/*
 * Prints tagged messages: info goes to both slf4j and standard output, warn and error only to
 * standard output, each prefixed with the current time.
 */
package cn.com.talrevex.nezha.compute.biz.support;

import cn.com.talrevex.nezha.compute.core.util.DateUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志记录util.
 *
 */
public class LoggerUtil {

    static Logger logger = LoggerFactory.getLogger(LoggerUtil.class);

    public static void info(String position, String msg) {
        //info级别 logger.info.
        // 同时输出到标准输出.
        String m = getPrintMsg(position, msg);
        logger.info(m);
        System.out.println(DateUtil.getCurrentTime() + m);
    }

    public static void warn(String position, String msg) {
        //warn级别 不输出到logger.
        // 只输出到标准输出.
        String m = getPrintMsg(position, msg);
        System.out.println(DateUtil.getCurrentTime() + m);
    }

    public static void error(String position, String msg, Exception e) {
        // error级别 不输出到logger.
        // 只输出到标准输出.
        String m = getPrintMsg(position, msg);
        // The exception is appended through its toString, so no stack trace is printed.
        System.out.println(DateUtil.getCurrentTime() + m + ",e=" + e);
    }

    public static String getPrintMsg(String position, String msg) {
        // Position "load" and message "ok" give ",p=load,m=ok".
        return ",p=" + position + ",m=" + msg;
    }
}
