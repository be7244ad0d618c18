package cn.com.talrevex.nezha.alg.common.model.slotmaterialselect;

import lombok.Data;

/**
 * One arm of the material bandit: its sampled reward, match score, arpu, material and type.
 */
@Data
public class SelectInfo {
    int index;
    Long materialId;
    Integer type;
    Double reward;
    Double matchscore;
    Double arpu;
}
