package cn.com.talrevex.boot.ext.autoconfigure.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Stand-in for the maker's JSON logger factory: plain slf4j loggers. */
public final class JsonLoggerFactory {

    private JsonLoggerFactory() {
    }

    public static Logger getLogger(Class<?> type) {
        return LoggerFactory.getLogger(type);
    }
}
