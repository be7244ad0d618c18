/*
 * Describes one resource's price range, base price, ROI limits and fee and price type codes, with
 * its ads keyed by Long id.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

import java.util.Map;

@Data
public class AdxDirecetlyResourceDo {
    private Long resourceId;
    private Long minPrice;
    private Long maxPrice;
    private Double basePrice;
    private Double minRoi;
    private Double lastMinRoi;
    private Integer feeType;
    private Integer priceType;
    Map<Long, AdxDirecetlyAdDo> adxDirecetlyAdDoMap;
}
