/*
 * Defines ESMM model combinations. Each constant pairs a ModelKeyEnum for the click stage with one
 * for the conversion stage, plus its own index key and a desc stamp. The constructor stores these
 * references and the getters return them.
 */
package cn.com.talrevex.nezha.compute.biz.enums.model;

public enum ESMMModelKeyEnum {
    FTRL_FM_ESMM_MODEL_v001("mid_ftrl_fm_esmm_v001", ModelKeyEnum.FTRL_FM_CTR_MODEL_v004, ModelKeyEnum.FTRL_FM_CVR_MODEL_v004,
            "20181106"),
    FTRL_FM_ESMM_MODEL_v002("mid_ftrl_fm_esmm_v002", ModelKeyEnum.FTRL_FM_CTR_MODEL_v011, ModelKeyEnum.FTRL_FM_CVR_MODEL_v011,
            "20181106"),
    FTRL_FM_ESMM_MODEL_v003("mid_ftrl_fm_esmm_v003", ModelKeyEnum.FTRL_FM_CTR_MODEL_v007, ModelKeyEnum.FTRL_FM_CVR_MODEL_v012,
            "20181106"),
    /**
     * From here on the second slot holds a BCVR model rather than a CVR model. The CTR models
     * repeat those of v001 to v003: v004, v011 and v007.
     */
    FTRL_FM_ESMM_MODEL_v004("mid_ftrl_fm_esmm_v004", ModelKeyEnum.FTRL_FM_CTR_MODEL_v004, ModelKeyEnum.FTRL_FM_BCVR_MODEL_v004,
            "20190125"),
    FTRL_FM_ESMM_MODEL_v005("mid_ftrl_fm_esmm_v005", ModelKeyEnum.FTRL_FM_CTR_MODEL_v011, ModelKeyEnum.FTRL_FM_BCVR_MODEL_v011,
            "20190125"),
    FTRL_FM_ESMM_MODEL_v006("mid_ftrl_fm_esmm_v006", ModelKeyEnum.FTRL_FM_CTR_MODEL_v007, ModelKeyEnum.FTRL_FM_BCVR_MODEL_v012,
            "20190125");



    private String index;
    private ModelKeyEnum ctrModel;
    /**
     * Conversion-side model: a CVR key for v001 to v003 and a BCVR key for v004 to v006.
     */
    private ModelKeyEnum cvrModel;
    private String desc;


    ESMMModelKeyEnum(String index, ModelKeyEnum ctrModel, ModelKeyEnum cvrModel, String desc) {
        this.index = index;
        this.ctrModel = ctrModel;
        this.cvrModel = cvrModel;
        this.desc = desc;
    }

    public String getIndex() {
        return index;
    }

    public ModelKeyEnum getCtrModel() {
        return ctrModel;
    }

    public ModelKeyEnum getCvrModel() {
        return cvrModel;
    }

    public String getDesc() {
        return desc;
    }

}
