/*
 * Lombok data holder for one time window: Long pageview counts for the adx and ad paths, and
 * Double accumulated sums and costs, all possibly null.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.stat;

import lombok.Data;

@Data
public class AHSubStatDto {

    private static final long serialVersionUID = 4481088624505592801L;


    private Long adxSucPv;

    private Long adxExpPv;

    private Long adxClickPv;

    private Long slotRequestPV;

    private Long adExpPv;

    private Long adClickPv;

    private Long adConvertPv;

    private Double factorAcc;

    private Double pCvrAcc;

    private Double pCtrAcc;

    private Double priceAcc;

    private Double adxCost;

    private Double adTargetCost;


}
