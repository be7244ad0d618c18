/*
 * Catalogues the models the engine knows, with one enum constant per model. Each constant binds a
 * string index, a ModelType and a Boolean online flag, passed to the constructor in its
 * declaration and read back through the three getters; no method here changes them after
 * construction. The index string, not the constant name, is what names a model outside the enum,
 * and several constants carry prefixes or spellings that their index does not. The model types
 * used are FFM, FM, CODER and CODER2.
 */
package cn.com.talrevex.nezha.engine.api.enums;

public enum ModelKeyEnum {

    /**
     * The FFM group: every constant typed ModelType.FFM is declared in these six lines, and all of
     * them pass online as true.
     */
    FFM_CTR_MODEL_V001("mid_ftrl_ffm_ctr_v001",ModelType.FFM,true),
    FFM_CTR_MODEL_V002("mid_ftrl_ffm_ctr_v002",ModelType.FFM,true),
    FFM_CTR_MODEL_V004("mid_ftrl_ffm_ctr_v004",ModelType.FFM,true),
    FFM_BCVR_MODEL_V001("mid_ftrl_ffm_bcvr_v001",ModelType.FFM,true),
    FFM_BCVR_MODEL_V002("mid_ftrl_ffm_bcvr_v002",ModelType.FFM,true),
    FFM_BCVR_MODEL_V004("mid_ftrl_ffm_bcvr_v004",ModelType.FFM,true),
    /**
     * Plain FM indexes without the ftrl segment, here through v331, pass online as false. The flag
     * is set per constant and not derived from the index: mid_adam_fm_dcvr_v004 further down is
     * true, while mid_adam_fm_cvr_v291 is false.
     */
    FM_CTR_MODEL_v003("mid_fm_ctr_v003",ModelType.FM, false),
    FM_CTR_MODEL_v603("mid_fm_ctr_v603",ModelType.FM, false),
    FM_CTR_MODEL_v300("mid_fm_ctr_v300",ModelType.FM, false),
    FM_CTR_MODEL_v301("mid_fm_ctr_v301",ModelType.FM, false ),
    FM_BCVR_MODEL_v003("mid_fm_bcvr_v003",ModelType.FM, false),
    /**
     * This index is spelled mid_fm_be_cvr_v603, unlike the bcvr pattern of its neighbours, so a
     * caller matching on the string must use it exactly as written.
     */
    FM_BCVR_MODEL_v603("mid_fm_be_cvr_v603",ModelType.FM, false),
    FM_BCVR_MODEL_v300("mid_fm_bcvr_v300",ModelType.FM, false),
    FM_BCVR_MODEL_v301("mid_fm_bcvr_v301",ModelType.FM, false),
    FM_BCVR_MODEL_v330("mid_fm_bcvr_v330",ModelType.FM, false),
    FM_BCVR_MODEL_v331("mid_fm_bcvr_v331",ModelType.FM, false),
    /**
     * FTRL FM ctr versions are not in numeric order: the 8xx block comes before the 7xx and 1xx
     * ones. values() returns constants in this declaration order, not sorted by version.
     */
    FTRL_FM_CTR_MODEL_v002("mid_ftrl_fm_ctr_v002",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v004("mid_ftrl_fm_ctr_v004",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v007("mid_ftrl_fm_ctr_v007",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v009("mid_ftrl_fm_ctr_v009",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v010("mid_ftrl_fm_ctr_v010",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v011("mid_ftrl_fm_ctr_v011",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v013("mid_ftrl_fm_ctr_v013",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v015("mid_ftrl_fm_ctr_v015",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v016("mid_ftrl_fm_ctr_v016",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v017("mid_ftrl_fm_ctr_v017",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v338("mid_ftrl_fm_ctr_v338",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v339("mid_ftrl_fm_ctr_v339",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v341("mid_ftrl_fm_ctr_v341",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v342("mid_ftrl_fm_ctr_v342",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v343("mid_ftrl_fm_ctr_v343",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v344("mid_ftrl_fm_ctr_v344",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v350("mid_ftrl_fm_ctr_v350",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v351("mid_ftrl_fm_ctr_v351",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v801("mid_ftrl_fm_ctr_v801",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v802("mid_ftrl_fm_ctr_v802",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v803("mid_ftrl_fm_ctr_v803",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v805("mid_ftrl_fm_ctr_v805",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v806("mid_ftrl_fm_ctr_v806",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v809("mid_ftrl_fm_ctr_v809",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v701("mid_ftrl_fm_ctr_v701",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v702("mid_ftrl_fm_ctr_v702",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v703("mid_ftrl_fm_ctr_v703",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v704("mid_ftrl_fm_ctr_v704",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v102("mid_ftrl_fm_ctr_v102",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v100("mid_ftrl_fm_ctr_v100",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v002("mid_ftrl_fm_bcvr_v002",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v004("mid_ftrl_fm_bcvr_v004",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v007("mid_ftrl_fm_bcvr_v007",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v009("mid_ftrl_fm_bcvr_v009",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v010("mid_ftrl_fm_bcvr_v010",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v011("mid_ftrl_fm_bcvr_v011",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v012("mid_ftrl_fm_bcvr_v012",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v013("mid_ftrl_fm_bcvr_v013",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v015("mid_ftrl_fm_bcvr_v015",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v016("mid_ftrl_fm_bcvr_v016",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v017("mid_ftrl_fm_bcvr_v017",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v332("mid_ftrl_fm_bcvr_v332",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v333("mid_ftrl_fm_bcvr_v333",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v335("mid_ftrl_fm_bcvr_v335",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v336("mid_ftrl_fm_bcvr_v336",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v337("mid_ftrl_fm_bcvr_v337",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v338("mid_ftrl_fm_bcvr_v338",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v339("mid_ftrl_fm_bcvr_v339",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v340("mid_ftrl_fm_bcvr_v340",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v341("mid_ftrl_fm_bcvr_v341",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v342("mid_ftrl_fm_bcvr_v342",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v343("mid_ftrl_fm_bcvr_v343",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v344("mid_ftrl_fm_bcvr_v344",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v345("mid_ftrl_fm_bcvr_v345",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v346("mid_ftrl_fm_bcvr_v346",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v347("mid_ftrl_fm_bcvr_v347",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v348("mid_ftrl_fm_bcvr_v348",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v349("mid_ftrl_fm_bcvr_v349",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v350("mid_ftrl_fm_bcvr_v350",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v351("mid_ftrl_fm_bcvr_v351",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v801("mid_ftrl_fm_bcvr_v801",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v802("mid_ftrl_fm_bcvr_v802",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v803("mid_ftrl_fm_bcvr_v803",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v805("mid_ftrl_fm_bcvr_v805",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v806("mid_ftrl_fm_bcvr_v806",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v807("mid_ftrl_fm_bcvr_v807",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v808("mid_ftrl_fm_bcvr_v808",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v809("mid_ftrl_fm_bcvr_v809",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v701("mid_ftrl_fm_bcvr_v701",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v702("mid_ftrl_fm_bcvr_v702",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v703("mid_ftrl_fm_bcvr_v703",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v704("mid_ftrl_fm_bcvr_v704",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v102("mid_ftrl_fm_bcvr_v102",ModelType.FM, true),
    FTRL_FM_BCVR_MODEL_v101("mid_ftrl_fm_bcvr_v101",ModelType.FM, true),
    FTRL_FM_CVR_MODEL_v611("mid_ftrl_fm_cvr_v611",ModelType.FM, true),
    FTRL_FM_CVR_MODEL_v612("mid_ftrl_fm_cvr_v612",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v611("mid_ftrl_fm_ctr_v611",ModelType.FM, true),
    FTRL_FM_CTR_MODEL_v612("mid_ftrl_fm_ctr_v612",ModelType.FM, true),
    /**
     * These constants are typed CODER, and their indexes share the mid_ftrl_coder prefix. The
     * CODER2 constants below reuse that same prefix, so the prefix alone cannot tell the two types
     * apart.
     */
    FTRL_CODER_CTR_V001("mid_ftrl_coder_ctr_v001",ModelType.CODER, true),
    FTRL_CODER_BCVR_V001("mid_ftrl_coder_bcvr_v001",ModelType.CODER, true),
    FTRL_CODER_DCVR_V101("mid_ftrl_coder_dcvr_v101",ModelType.CODER, true),
    /**
     * Typed CODER although its index has no coder segment; the ModelType argument, not the index
     * text, sets the type.
     */
    DEEP_FM_E2E_BCVR_V001("deep_fm_e2e_bcvr_v001",ModelType.CODER, true),
    //子账户和复投侧的ctr模型
    ZZ_FTRL_FM_CTR_MODEL_v001("zz_mid_ftrl_fm_ctr_v001",ModelType.FM, true),
    ZZ_FTRL_FM_CTR_MODEL_v002("zz_mid_ftrl_fm_ctr_v002",ModelType.FM, true),

    ZZ_MID_FTRL_FM_BCVR_V001("zz_mid_ftrl_fm_bcvr_v001",ModelType.FM, true),
    // 转化单价预估模型
    FTRL_FM_DCVR_MODEL_v001("mid_ftrl_fm_dcvr_v001", ModelType.FM, true),
    /**
     * The constant name says FTRL but the index says adam; lookups by index must use the string as
     * given.
     */
    FTRL_FM_DCVR_MODEL_v004("mid_adam_fm_dcvr_v004", ModelType.FM, true),
    FTRL_FM_DCVR_MODEL_INC_v001("mid_ftrl_fm_dcvr_inc_v001", ModelType.FM, true),
    MID_ADAM_FM_DCVR_V009("mid_adam_fm_dcvr_v009", ModelType.FM, true),

    //投放用的端到端模型
    FTRL_CODER2_CTR_V101("mid_ftrl_coder_ctr_v101",ModelType.CODER2, true),
    FTRL_CODER2_BCVR_V101("mid_ftrl_coder_bcvr_v101",ModelType.CODER2, true),

    //猪圈宽表的fbcvr模型
    NZ_FTRL_FM_BCVR_V201("mid_ftrl_fm_bcvr_v201",ModelType.FM, true),
    NZ_FTRL_FM_BCVR_V205("mid_ftrl_fm_bcvr_v205",ModelType.FM, true),
    NZ_FTRL_FM_BCVR_V211("mid_ftrl_fm_bcvr_v211",ModelType.FM, true),
    NZ_FTRL_FM_BCVR_V215("mid_ftrl_fm_bcvr_v215",ModelType.FM, true),
    NZ_FTRL_FM_BCVR_V217("mid_ftrl_fm_bcvr_v217",ModelType.FM, true),
    NZ_FTRL_FM_BCVR_V218("mid_ftrl_fm_bcvr_v218",ModelType.FM, true),
    //sdk端在用的模型
    NZ_FTRL_FM_BCVR_V220("mid_ftrl_fm_bcvr_v220",ModelType.FM, true),
    NZ_FTRL_FM_BCVR_V221("mid_ftrl_fm_bcvr_v221",ModelType.FM, true),
    NZ_FTRL_FM_BCVR_V222("mid_ftrl_fm_bcvr_v222",ModelType.FM, true),
    SDK_FTRL_FM_BCVR_V223("mid_ftrl_fm_bcvr_v223", ModelType.FM, true),
    SDK_FTRL_FM_BCVR_V360("mid_ftrl_fm_bcvr_v360", ModelType.FM, true),
    SDK_FTRL_FM_BCVR_V224("mid_ftrl_fm_bcvr_v224", ModelType.FM, true),


    //激活用的fcvr模型
    NZ_ADAM_FM_CVR_V291("mid_adam_fm_cvr_v291",ModelType.FM, false),
    NZ_ADAM_FM_CVR_V292("mid_adam_fm_cvr_v292",ModelType.FM, false),

    //人群包模型，预估是否大额消耗
    FTRL_FM_CROWD_ADVERT_V004("ftrl_fm_crowd_advert_v004",ModelType.FM, true),

    /**
     * The two recall keys pass online as false, and their indexes differ only in the trailing
     * version.
     */
    SDK_MID_FM_RECALL_V006("mid_fm_recall_v006",ModelType.FM, false),
    MID_FM_RECALL_V005("mid_fm_recall_v005",ModelType.FM, false),

    /**
     * ctr v223 and v224 share their version numbers with the SDK bcvr v223 and v224 keys, but the
     * ctr segment keeps all four index strings distinct.
     */
    FTRL_FM_CTR_V223("mid_ftrl_fm_ctr_v223", ModelType.FM, true),
    FTRL_FM_CTR_V224("mid_ftrl_fm_ctr_v224", ModelType.FM, true),
    /**
     * Ends the constant list. Java accepts the comma before it, so a new constant can be added
     * above this line without editing the previous entry. Adding a constant anywhere shifts the
     * ordinal() of every constant after it.
     */
    ;

    /**
     * Index string that names the model. The enum keeps no map from the string back to a constant,
     * so resolving one means scanning values() and comparing getIndex().
     */
    private String index;
    private ModelType modelType;
    /**
     * A boxed Boolean, but every constant passes a literal true or false. getOnline() therefore
     * never returns null, and callers can unbox it directly.
     */
    private Boolean online;

    public String getIndex() {
        return index;
    }
    public ModelType getModelType() {
        return modelType;
    }
    public Boolean getOnline() {
        return online;
    }


    /**
     * Enum constructors are implicitly private, so these three values can only come from the
     * constant declarations above. Nothing here checks them for null.
     */
    ModelKeyEnum(String index,ModelType modelType,Boolean online) {
        this.index = index;
        this.modelType = modelType;
        this.online = online;
    }

}
