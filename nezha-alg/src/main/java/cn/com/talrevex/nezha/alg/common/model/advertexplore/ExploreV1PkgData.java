/*
 * Carries one explore record keyed by orientation and advert ids, holding two Double values, two
 * WeightInfoList entries and three WeightInfo entries; Lombok supplies both constructors and the
 * accessors.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExploreV1PkgData {
    private Long orientationId;
    private Long advertId;
    private Double e1;
    private Double e2;
    private WeightInfoList c1;
    private WeightInfoList c2;
    private WeightInfo c3;
    private WeightInfo n1;
    private WeightInfo n2;
}
