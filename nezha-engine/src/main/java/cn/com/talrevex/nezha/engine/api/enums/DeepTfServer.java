/*
 * Lists model-serving endpoints, each pairing a model key with a host and a port. Every entry uses
 * port 9000, and many give the literal host "local" rather than a network address. Callers read
 * the three values through getters; no lookup by model key is offered.
 */
package cn.com.talrevex.nezha.engine.api.enums;

/**
 * DeepTf TF-服务配置
 */
public enum DeepTfServer {

    /**
     * xdeepfm-ctr-105新ip
     */
    XDEEP_FM_CTR_105_NEW("xdeepfm-ctr-105", "10.222.52.229", 9000),

    /**
     * xdeepfm-bcvr-105
     */
    XDEEP_FM_BCVR_105_NEW("xdeepfm-bcvr-105", "10.222.52.227", 9000),

    /**
     * mid-adx-advert-cvr-v005
     */
    mid_adx_advert_cvr_v005("mid-adx-advert-cvr-v005", "10.222.54.0", 9000),

    /**
     * e2e-dcvr-deepfm-v001
     */
    E2E_DCVR_DEEPFM_V001("e2e-dcvr-deepfm-v001", "local", 9000),

    /**
     * dcvr-delay-model-v001
     */
    DCVR_DELAY_MODEL_V001("dcvr-delay-model-v001", "local", 9000),

    /**
     * e2e-dcvr-dnn-v027
     */
    E2E_DCVR_DNN_V027("e2e-dcvr-dnn-v027", "local", 9000),

    /**
     * mmoe-e2e-bcvr-v001
     */
    MMOE_E2E_BCVR_V001("mmoe-e2e-bcvr-v001", "10.222.54.23", 9000),

    /**
     * mmoe-e2e-bcvr-v000
     */
    MMOE_E2E_BCVR_V000("mmoe-e2e-bcvr-v000", "local", 9000),

    /**
     * mid-adx-advert-cvr-v008
     */
    MID_ADX_ADVERT_CVR_V008("mid-adx-advert-cvr-v008", "local", 9000),

    /**
     * mid-adx-advert-cvr-v009
     */
    MID_ADX_ADVERT_CVR_V009("mid-adx-advert-cvr-v009", "local", 9000),
    /**
     * mid-adx-advert-cvr-v010
     */
    MID_ADX_ADVERT_CVR_V010("mid-adx-advert-cvr-v010", "local", 9000),
    /**
     * mid-adx-advert-cvr-v011
     */
    MID_ADX_ADVERT_CVR_V011("mid-adx-advert-cvr-v011", "local", 9000),
    /**
     * mid-adx-advert-cvr-v012
     */
    MID_ADX_ADVERT_CVR_V012("mid-adx-advert-cvr-v012", "local", 9000),

    /**
     * These two entries have no doc comment, but their model keys follow the same lowercase,
     * hyphenated pattern as the others.
     */
    FM_E2E_BCVR_403_YD("fm-e2e-bcvr-403-yd", "local", 9000),

    FM_E2E_BCVR_412_YD("fm-e2e-bcvr-412-yd", "local", 9000),
    ;
    /**
     * Not final, yet only the constructor assigns these fields, so each constant's values are
     * fixed by its declaration.
     */
    private String host;

    private Integer port;

    private String modelKey;

    /**
     * Parameters come in the order modelKey, host, port, unlike the field order, so each constant
     * lists its model key first.
     */
    DeepTfServer(String modelKey, String host, Integer port) {
        this.host = host;
        this.port = port;
        this.modelKey = modelKey;
    }

    public String getHost() {
        return host;
    }

    public Integer getPort() {
        return port;
    }

    public String getModelKey() {
        return modelKey;
    }
}
