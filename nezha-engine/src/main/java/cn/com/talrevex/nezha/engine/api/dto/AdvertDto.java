package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Candidate advert: as sent to the engine (id, fee, charge type, count, orientation package) and as answered by the v1 list (id, rank, weight).
 */
@Data
public class AdvertDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long advertId;
    private Long fee;
    private Integer chargeType;
    private Long count;
    private Long advertOrientationPackageId;
    private Integer rank;
    private Integer weight;
}
