package cn.com.talrevex.nezha.alg.api.dto.base;

import lombok.Data;

import java.io.Serializable;

/**
 * Result for one advert and orientation package.
 */
@Data
public class BaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long advertId;
    private Long packageId;

    /**
     * Key of the result in result maps: "advertId_packageId".
     */
    public String buildKey() {
        return advertId + "_" + packageId;
    }
}
