/*
 * Shares one static SLF4J logger named after this class for exposure records.
 */
package cn.com.talrevex.embed.tools;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Title: EmbedExposure
 * Description: 用于区分业务日志
 */
public class EmbedExposure {
    public static Logger log = LoggerFactory.getLogger(EmbedExposure.class);
}
