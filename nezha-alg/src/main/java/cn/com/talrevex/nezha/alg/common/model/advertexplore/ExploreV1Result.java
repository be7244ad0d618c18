/*
 * Bundles the params used, a filter count and the package data list; the all-args constructor
 * takes them in that order.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

@Data
@AllArgsConstructor
public class ExploreV1Result {

    private ExploreV1Params params;
    private Integer filterNum;
    private List<ExploreV1PkgData> explorePkgData;

}
