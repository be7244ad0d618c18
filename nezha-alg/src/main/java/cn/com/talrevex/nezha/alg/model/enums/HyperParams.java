package cn.com.talrevex.nezha.alg.model.enums;

/**
 * Keys of the hyper-parameter maps handed to the multi-target models.
 */
public enum HyperParams {
    /**
     * Negative-sample correction weight (sample rate used to correct the predicted probability).
     */
    NCW
}
