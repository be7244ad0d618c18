/*
 * Lombok @Data request carrying resource, app id, candidate ideas, explore factor, group tag and
 * test flag.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly2;

import lombok.Data;

import java.util.List;

@Data
public class AdxDirectlyPkReqDo {
    private Long resourceId;
    private String appId;
    List<AdxIdeaDo> adxIdeaDos;
    private ExploreFactor eFactor;
    private Integer groupTag;
    private boolean isTest;

}
