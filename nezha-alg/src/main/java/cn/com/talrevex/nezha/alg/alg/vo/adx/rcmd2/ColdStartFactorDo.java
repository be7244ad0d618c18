/*
 * Serializable per-idea cold-start record, starting non-explore with factor 1.0.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

import java.io.Serializable;

@Data
public class ColdStartFactorDo implements Serializable {
    private static final long serialVersionUID = -4278975167291782122L;

    public Long ideaId;
    /**
     * Lombok names this primitive's accessors isExplore() and setExplore().
     */
    private boolean isExplore = false;
    private double factor = 1.0;

    private Boolean isColdStart;
    private String updateTime;

}
