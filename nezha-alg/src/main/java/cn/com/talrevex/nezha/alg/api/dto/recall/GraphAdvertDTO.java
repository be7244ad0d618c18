package cn.com.talrevex.nezha.alg.api.dto.recall;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseAdvertDTO;

/**
 * Candidate advert of the Graph recall channel.
 */
public class GraphAdvertDTO extends BaseAdvertDTO {

    private static final long serialVersionUID = 1L;
}
