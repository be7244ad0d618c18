/*
 * Non-instantiable holder with only a logger; its private constructor throws IllegalAccessError.
 */
package cn.com.talrevex.nezha.engine.biz.support.advert;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  PO->DTO 转换工具
 */
public class TranToDto {
    private static final Logger logger = LoggerFactory.getLogger(TranToDto.class);

    private TranToDto() {
        throw new IllegalAccessError("TranToDto class");
    }

}
