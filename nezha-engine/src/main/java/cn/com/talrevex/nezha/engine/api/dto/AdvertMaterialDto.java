/*
 * Serializable carrier pairing a material id with click and exposure counts; Lombok generates
 * getters and setters that return this for chaining.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import java.io.Serializable;

@Getter
@Setter
@Accessors(chain = true)
public class AdvertMaterialDto implements Serializable {
    private static final long serialVersionUID = 4807268781463814230L;
    private Long materialId;
    private Long click;
    private Long exposure;
}
