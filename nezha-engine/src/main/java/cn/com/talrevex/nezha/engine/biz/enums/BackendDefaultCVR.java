package cn.com.talrevex.nezha.engine.biz.enums;

/**
 * CVR assumed for a back-end conversion type that has no statistics yet. No per-type defaults
 * are known here, so every type gets the default CVR of a SHOW advert.
 */
public class BackendDefaultCVR {

    private static final Double DEFAULT_CVR = 0.1;

    private BackendDefaultCVR() {
    }

    public static Double getCvr(Integer type) {
        return DEFAULT_CVR;
    }
}
