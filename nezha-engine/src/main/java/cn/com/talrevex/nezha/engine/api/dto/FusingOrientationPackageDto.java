package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Orientation package given up (fused) by trusteeship, with the reason type.
 */
@Data
public class FusingOrientationPackageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long advertId;
    private Integer type;
}
