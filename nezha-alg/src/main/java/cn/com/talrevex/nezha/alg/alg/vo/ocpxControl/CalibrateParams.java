/*
 * Holds calibration statistics for one ad or ad-slot; pcFactor starts at 1.0, other fields null.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

/**
 * @ClassName CalibrateParams
 */
@Data
public class CalibrateParams {

    private Long cvrCnt;
    private Double pcvrSum;
    private Double pcvrBias;
    private Double confidenceWeight;

    private Double pcFactor = 1.0d;
}
