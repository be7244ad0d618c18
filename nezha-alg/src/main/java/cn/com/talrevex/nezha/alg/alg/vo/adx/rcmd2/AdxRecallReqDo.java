/*
 * Serializable request pairing a resId with lists of idea units and ad ideas; Lombok @Data
 * supplies accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class AdxRecallReqDo implements Serializable {
    private static final long serialVersionUID = 4865918789207669804L;

    private Long resId;
    private List<IdeaUnitDo> ideaUnitDos;
    private List<AdIdeaDo> adIdeaDos;
}
