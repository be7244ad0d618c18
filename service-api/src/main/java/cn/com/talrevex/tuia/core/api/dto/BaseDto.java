package cn.com.talrevex.tuia.core.api.dto;

import java.io.Serializable;

/**
 * Base of the tuia core DTOs.
 */
public class BaseDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
