package cn.com.talrevex.nezha.alg.common.model.pacing;

/**
 * Self-help (rescue) decisions for packages with a base-price exception.
 */
public class HelpBySelf {

    private HelpBySelf() {
    }

    /**
     * A base-flow bid whose final fee lies below the silent price of the parameters is given up;
     * a missing fee is not.
     */
    public static boolean isGiveUpBaseFlow(Long finalFee, boolean isBaseFlow, HelpBySelfParams params) {
        return isBaseFlow && finalFee != null && finalFee < params.getBasePrice();
    }
}
