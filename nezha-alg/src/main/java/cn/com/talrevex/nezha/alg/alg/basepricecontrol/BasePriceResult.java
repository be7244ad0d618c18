/*
 * Mutable holder for one pricing outcome: a BasePriceInfo plus six Double values, namely give-up
 * probabilities for levels 5 and 10, level 5, 10 and 15 ratios, and orientCostConvertBias. Every
 * field starts null and is filled only through the setters or directly from code in this package.
 * There is no constructor beyond the default one and no validation.
 */
package cn.com.talrevex.nezha.alg.alg.basepricecontrol;

public class BasePriceResult {
    BasePriceInfo basePriceInfo;
    Double giveUpProb5;
    Double giveUpProb10;
    /**
     * The three level ratios are stored independently; nothing checks that they lie in a range or
     * add up to any total.
     */
    Double level5Ratio;
    Double level10Ratio;
    Double level15Ratio;
    Double orientCostConvertBias;

    public BasePriceInfo getBasePriceInfo() {
        return basePriceInfo;
    }

    public void setBasePriceInfo(BasePriceInfo basePriceInfo) {
        this.basePriceInfo = basePriceInfo;
    }

    public Double getGiveUpProb5() {
        return giveUpProb5;
    }

    public void setGiveUpProb5(Double giveUpProb5) {
        this.giveUpProb5 = giveUpProb5;
    }

    public Double getGiveUpProb10() {
        return giveUpProb10;
    }

    public void setGiveUpProb10(Double giveUpProb10) {
        this.giveUpProb10 = giveUpProb10;
    }

    public Double getLevel5Ratio() {
        return level5Ratio;
    }

    public void setLevel5Ratio(Double level5Ratio) {
        this.level5Ratio = level5Ratio;
    }

    public Double getLevel10Ratio() {
        return level10Ratio;
    }

    public void setLevel10Ratio(Double level10Ratio) {
        this.level10Ratio = level10Ratio;
    }

    public Double getLevel15Ratio() {
        return level15Ratio;
    }

    public void setLevel15Ratio(Double level15Ratio) {
        this.level15Ratio = level15Ratio;
    }

    public Double getOrientCostConvertBias() {
        return orientCostConvertBias;
    }

    public void setOrientCostConvertBias(Double orientCostConvertBias) {
        this.orientCostConvertBias = orientCostConvertBias;
    }
}
