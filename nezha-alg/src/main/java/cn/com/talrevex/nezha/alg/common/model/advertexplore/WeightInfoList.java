package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import java.util.ArrayList;

/**
 * Weighted dimensions of a merged rate; the first entry is the model prediction, the others are
 * the statistics dimensions.
 */
public class WeightInfoList extends ArrayList<WeightInfo> {

    public WeightInfoList(int initialCapacity) {
        super(initialCapacity);
    }

    /** Scales the weights to sum to 1 (left as they are when they sum to 0); returns this list. */
    public WeightInfoList reWeight() {
        double sum = 0.0;
        for (WeightInfo w : this) {
            sum += w.getW();
        }
        if (sum > 0) {
            for (WeightInfo w : this) {
                w.setW(w.getW() / sum);
            }
        }
        return this;
    }

    /** Weight of the model prediction (the first entry); 0 when empty. */
    public double getMw() {
        return isEmpty() ? 0.0 : get(0).getW();
    }
}
