package cn.com.talrevex.nezha.engine.biz.constant;

/**
 * Engine constants.
 */
public class GlobalConstant {

    /** CVR taken for a CPA advert whose conversion rate is unknown. */
    public static final double DEFAULT_CVR = 0.05;

    private GlobalConstant() {
    }
}
