package cn.com.talrevex.nezha.alg.api.dto.recall;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseAdvertDTO;

/**
 * Candidate advert of the InterestLabel recall channel.
 */
public class InterestLabelAdvertDTO extends BaseAdvertDTO {

    private static final long serialVersionUID = 1L;
}
