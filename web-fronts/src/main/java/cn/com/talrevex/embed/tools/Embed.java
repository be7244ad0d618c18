/*
 * Shares one static SLF4J logger whose name is this class's full name.
 */
package cn.com.talrevex.embed.tools;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Title: Embed
 * Description: 用于区分业务日志
 */
public class Embed {
    public static Logger log = LoggerFactory.getLogger(Embed.class);
}
