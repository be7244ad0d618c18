/*
 * Holds a give-up probability and a Boolean flag, both null until set.
 */
package cn.com.talrevex.nezha.alg.alg.basepricecontrol;

import lombok.Data;

@Data
public class BasePriceResultNew {
    Double giveUpProb;
    Boolean isGiveUp;

    public Double getGiveUpProb() {
        return giveUpProb;
    }

    public Boolean getIsGiveUp() {
        return isGiveUp;
    }

    public void setGiveUpProb(Double giveUpProb) {
        this.giveUpProb = giveUpProb;
    }

    public void setIsGiveUp(Boolean isGiveUp) {
        this.isGiveUp = isGiveUp;
    }
}
