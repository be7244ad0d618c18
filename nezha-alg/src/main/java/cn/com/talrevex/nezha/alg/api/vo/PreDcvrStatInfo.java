package cn.com.talrevex.nezha.alg.api.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * dCVR statistics of one key: the decayed past totals, the totals of the current period and the
 * merged mean and standard deviation.
 */
@Data
public class PreDcvrStatInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long pastPV;
    private Double pastSum;
    private Double pastSquareSum;
    private Long currentPV;
    private Double currentSum;
    private Double currentSquareSum;
    private Double mergeMean;
    private Double mergeSD;
    private String updateTime;
}
