/*
 * Lists the LR and FM model indexes as constants, each pairing the index string that names the
 * stored model document with a readable label. Every index is the constant's name in lower case,
 * e.g. LR_CTR_MODEL_v003 has index lr_ctr_model_v003, and CTR and CVR variants usually come in
 * matching pairs.
 */
package cn.com.talrevex.nezha.compute.api.enums;

/**
 * Keys of the LR/FM models the engine serves and the offline jobs store; the index names the model
 * document (ModelKey.getLastModelKey(index)).
 */
public enum ModelKeyEnum {
    /**
     * Constants get ordinal() values in declaration order, so inserting one here shifts the
     * ordinals of all that follow.
     */
    LR_CTR_MODEL_TEST("lr_ctr_model_test", "LR CTR test model"),
    LR_CTR_MODEL_005("lr_ctr_model_005", "LR CTR model 005"),
    LR_CTR_MODEL_009("lr_ctr_model_009", "LR CTR model 009"),
    LR_CTR_MODEL_011("lr_ctr_model_011", "LR CTR model 011"),
    LR_CVR_MODEL_002("lr_cvr_model_002", "LR CVR model 002"),
    LR_CTR_MODEL_v003("lr_ctr_model_v003", "LR CTR model v003"),
    LR_CVR_MODEL_v003("lr_cvr_model_v003", "LR CVR model v003"),
    LR_CTR_MODEL_v004("lr_ctr_model_v004", "LR CTR model v004"),
    LR_CVR_MODEL_v004("lr_cvr_model_v004", "LR CVR model v004"),
    LR_CTR_MODEL_v005("lr_ctr_model_v005", "LR CTR model v005"),
    LR_CVR_MODEL_v005("lr_cvr_model_v005", "LR CVR model v005"),
    LR_CTR_MODEL_v006("lr_ctr_model_v006", "LR CTR model v006"),
    LR_CVR_MODEL_v006("lr_cvr_model_v006", "LR CVR model v006"),
    FM_CVR_MODEL_001("fm_cvr_model_001", "FM CVR model 001"),
    FM_CTR_MODEL_v001("fm_ctr_model_v001", "FM CTR model v001"),
    FM_CTR_MODEL_v003("fm_ctr_model_v003", "FM CTR model v003"),
    FM_CVR_MODEL_v003("fm_cvr_model_v003", "FM CVR model v003"),
    FM_CTR_MODEL_v004("fm_ctr_model_v004", "FM CTR model v004"),
    FM_CVR_MODEL_v004("fm_cvr_model_v004", "FM CVR model v004"),
    FM_CTR_MODEL_v005("fm_ctr_model_v005", "FM CTR model v005"),
    FM_CVR_MODEL_v005("fm_cvr_model_v005", "FM CVR model v005"),
    FM_CTR_MODEL_v006("fm_ctr_model_v006", "FM CTR model v006"),
    FM_CVR_MODEL_v006("fm_cvr_model_v006", "FM CVR model v006");

    /**
     * Changing an index string makes its constant point at a different key, so a model stored
     * under the old string is no longer found through it.
     */
    private final String index;
    /**
     * A readable label only; it takes no part in the key.
     */
    private final String desc;

    ModelKeyEnum(String index, String desc) {
        this.index = index;
        this.desc = desc;
    }

    public String getIndex() {
        return index;
    }

    public String getDesc() {
        return desc;
    }
}
