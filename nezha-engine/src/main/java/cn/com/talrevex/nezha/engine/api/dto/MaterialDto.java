/*
 * Holds one material id; getAdvertMaterialMap creates these with only the id set.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * A material of an advert.
 */
@Data
public class MaterialDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
}
