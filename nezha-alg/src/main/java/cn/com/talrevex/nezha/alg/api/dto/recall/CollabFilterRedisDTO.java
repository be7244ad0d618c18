/*
 * Per-advert score record for collaborative-filtering recall, grouped into lists in
 * CollabFilterRequest's map.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for all fields.
 */
@Data
public class CollabFilterRedisDTO {
    //广告id
    private Long advertId;
    //ctr分数
    private double ctrScore;
    private double cvrScore0;
    private double cvrScore1;
    private double dCvrScore;
    //消耗分数
    private double consumeScore;
    //权重分数 0
    private double weightScore0;
    //权重分数1
    private double weightScore1;
    //权重分数2
    private double weightScore2;

}
