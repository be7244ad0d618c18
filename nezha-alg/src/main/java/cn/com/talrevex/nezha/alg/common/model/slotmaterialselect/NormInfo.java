package cn.com.talrevex.nezha.alg.common.model.slotmaterialselect;

import lombok.Data;

/**
 * Normalised CTR of a material, summed over the slots it was shown on.
 */
@Data
public class NormInfo {
    long materialId;
    double nCtr;

    public double getnCtr() {
        return nCtr;
    }
}
