package cn.com.talrevex.nezha.engine.biz.vo.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Degraded-call log record carried by DegradedLogEntity (no caller reads a member).
 */
@Data
public class DegradedLogVO implements Serializable {

    private static final long serialVersionUID = 1L;

}
