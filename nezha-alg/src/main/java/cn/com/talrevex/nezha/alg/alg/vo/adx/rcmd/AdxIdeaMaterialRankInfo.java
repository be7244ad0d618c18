/*
 * Groups one idea-material pair with four nullable score Doubles: ctr, roi, rank and re-rank.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd;

import lombok.Data;

@Data
public class AdxIdeaMaterialRankInfo {
    private AdxIdeaMaterialId ideaMaterial;
    private Double ctrScore;
    private Double roiScore;
    private Double rankScore;
    private Double reRankScore;
}
