/*
 * Holds one dimension's fitted result: its id, exposure count, fitted weight and fitted base CVR,
 * with Lombok-generated accessors and an all-fields constructor.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

@Data
public class WeightInfo {
    // 维度id
    private String id;
    // 曝光
    private long nu;
    // 拟合出的权重
    private double w;
    // 拟合出的基础cvr
    private double v;

    public WeightInfo() {

    }


    public WeightInfo(String id, long nu, double w, double v) {
        this.id = id;
        this.nu = nu;
        this.w = w;
        this.v = v;
    }
}
