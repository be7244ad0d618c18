package cn.com.talrevex.nezha.engine.biz.vo.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Tag top-N sizes: tags read per association, tags kept after the cut, tags finally used.
 */
@Data
public class TagTopNVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long subAssociateTopN;
    private Integer totalInterceptTopN;
    private Integer finalUsedTopN;

}
