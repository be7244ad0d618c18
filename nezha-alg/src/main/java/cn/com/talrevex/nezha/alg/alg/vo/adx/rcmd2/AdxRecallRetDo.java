/*
 * Recall result: idea unit and ad idea lists plus a printStr text.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

import java.util.List;

@Data
public class AdxRecallRetDo {

    private List<IdeaUnitDo> ideaUnitDos;
    private List<AdIdeaDo> adIdeaDos;

    private String printStr;

}
