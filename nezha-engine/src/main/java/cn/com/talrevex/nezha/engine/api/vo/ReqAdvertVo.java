package cn.com.talrevex.nezha.engine.api.vo;

import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import lombok.Data;

import java.io.Serializable;

/**
 * An advert id with the v1 request it was recommended for.
 */
@Data
public class ReqAdvertVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long advertId;
    private ReqAdvertDto reqAdvertDto;
}
