package cn.com.talrevex.nezha.alg.common.model.slotmaterialselect;

import lombok.Data;

/**
 * Bandit state of a material on an (app, slot): decayed reward and pull count (both start at 0),
 * the Beta parameters derived from them, the match score, and the normalised CTR and
 * participation rate of a norm candidate.
 */
@Data
public class SlotMaterialModel {
    Long materialId;
    Long appId;
    Long slotId;
    Integer type;
    Double reward = 0.0;
    Double count = 0.0;
    Double alpha;
    Double beta;
    Double matchScore;
    double nCtr;
    double nPartRate;

    public void setnCtr(double nCtr) {
        this.nCtr = nCtr;
    }

    public void setnPartRate(double nPartRate) {
        this.nPartRate = nPartRate;
    }
}
