/*
 * Per-idea record whose fields are all boxed, so each stays null until set; Lombok @Data supplies
 * the accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

@Data
public class RcmdIdeaDo {

    private Long groupId;
    private Long resourceId;
    private Long ideaId;
    private Long materialId;

    private Double price;
    private Double factor;

    /**
     * The three CTR values are stored side by side; nothing here derives ctr from the others.
     */
    private Double preCtr;
    private Double statCtr;
    private Double ctr;

    private Double preLaunchPv;
    private Double statLaunchPv;
    private Double launchPv;
    private Double clickValue;
    private Double arpu;
}
