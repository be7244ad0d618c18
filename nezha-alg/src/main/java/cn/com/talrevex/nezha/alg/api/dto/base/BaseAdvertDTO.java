package cn.com.talrevex.nezha.alg.api.dto.base;

import lombok.Data;

import java.io.Serializable;

/**
 * A candidate advert of a recall channel: the advert and its orientation package.
 */
@Data
public class BaseAdvertDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long advertId;
    private Long packageId;
}
