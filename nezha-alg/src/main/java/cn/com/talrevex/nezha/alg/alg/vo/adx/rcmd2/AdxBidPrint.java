/*
 * Lombok data bean holding an es factor with its dimension, update time, AB id and target ROI.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

@Data
public class AdxBidPrint {

    private double esFactor;
    
    private String esDim;
    
    private String esUpdateTime;
    
    private Long esAbId;
    
    private Double targetRoi;

}
