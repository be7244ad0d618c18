package cn.com.talrevex.nezha.alg.api.dto.base;

import java.io.Serializable;

/**
 * Base of the requests handed to the template facades.
 */
public class BaseRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;
}
