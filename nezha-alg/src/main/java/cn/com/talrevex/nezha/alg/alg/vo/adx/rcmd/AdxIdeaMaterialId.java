/*
 * Holds an idea id and material id pair; Lombok @Data gives accessors plus value-based equals and
 * hashCode over both ids.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd;

import lombok.Data;

import java.io.Serializable;

@Data
public class AdxIdeaMaterialId implements Serializable{
    private static final long serialVersionUID = 5110042380977995332L;
    private Long ideaId;
    private Long materialId;

    public AdxIdeaMaterialId(Long ideaId, Long materialId) {
        this.ideaId = ideaId;
        this.materialId = materialId;
    }

    public AdxIdeaMaterialId() {
    }

}
