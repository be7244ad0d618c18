/*
 * Pairs an id with ctr and cvr doubles in package-private fields, with Lombok accessors.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

@Data
public class PredictData {
    String id;
    double ctr;
    double cvr;
}
