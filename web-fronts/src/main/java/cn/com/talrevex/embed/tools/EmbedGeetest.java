/*
 * Shares one static SLF4J logger named after this class for its records.
 */
package cn.com.talrevex.embed.tools;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Title: EmbedGeetest
 * Description: 用于区分业务日志
 */
public class EmbedGeetest {
    public static Logger log = LoggerFactory.getLogger(EmbedGeetest.class);
}
