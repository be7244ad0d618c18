/*
 * Holds one advert's price bounds, ROI thresholds, direct CPC price and CTR value as private
 * fields.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

public class AdxAdInfoDo {
    private Long AdvertId;
    private Long minPrice;
    private Long maxPrice;
    private Double minRoi;
    private Double lastMinRoi;
    private Double directlyCpcPrice;
    private Double directlyPreCtr;

}
