package cn.com.talrevex.nezha.compute.biz.constant.ps;

/**
 * Parameter-server related names: the Mongo collection of the published FM/FFM models.
 */
public class PsConstant {
    public static final String MODEL_TYPE = "ps_model";
}
