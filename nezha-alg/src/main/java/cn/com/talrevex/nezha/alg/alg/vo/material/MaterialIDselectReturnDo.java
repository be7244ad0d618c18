/*
 * Holds two material ids, one per selection strategy, plus a string field named random1, with
 * plain getters and setters. Lombok generates toString, equals and hashCode over all three fields.
 * The fields are public, so callers can also read and write them without the accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class MaterialIDselectReturnDo {
    public Long strategyOneRecmaterialId;
    public String random1;
    public Long strategyTwoRecmaterialId;
    public Long getStrategyOneRecmaterialId() {
        return strategyOneRecmaterialId;
    }

    public String getRandom1() {
        return random1;
    }

    public Long getStrategyTwoRecmaterialId() {
        return strategyTwoRecmaterialId;
    }

    public void setStrategyOneRecmaterialId(Long strategyOneRecmaterialId) {
        this.strategyOneRecmaterialId = strategyOneRecmaterialId;
    }

    public void setRandom1(String random1) {
        this.random1 = random1;
    }

    public void setStrategyTwoRecmaterialId(Long strategyTwoRecmaterialId) {
        this.strategyTwoRecmaterialId = strategyTwoRecmaterialId;
    }


}
