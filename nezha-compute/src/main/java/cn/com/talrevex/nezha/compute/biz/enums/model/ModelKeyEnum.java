/*
 * Holds a fixed registry of model keys as enum constants, each carrying two lookup strings (index
 * and psIndex), an isCtr flag, an isDisplay flag, an int type, a negative-sample ratio and a
 * free-text desc. The constructor copies its seven positional arguments into private fields, and
 * the getters hand them back unchanged; nothing in the enum writes to a field after construction,
 * so every caller sees the same values for a given constant. The enum offers no lookup from a
 * string back to a constant, so callers either name a constant directly or scan values() and
 * compare strings themselves. No field is derived from another or from the constant name, so each
 * value below must be read as written.
 */
package cn.com.talrevex.nezha.compute.biz.enums.model;

/**
 * Declaration order matters: ordinal() and values() follow the source order, so inserting a
 * constant in the middle renumbers every later ordinal. The comment headings between groups are
 * only visual and change nothing at runtime.
 */
public enum ModelKeyEnum {
    /**
     * Arguments map by position to index, psIndex, isCtr, isDisplay, type, negativeSampleRatio and
     * desc. For this entry getIsCtr() is false, getIsDisplay() is false, getType() is 1, and the
     * int literal 1 in the ratio slot widens to the double 1.0. Being first in source, it has
     * ordinal 0 even though it sits above the CTR heading rather than with the CVR constants
     * further down.
     */
    FTRL_FM_CVR_MODEL_test("mid_ftrl_fm_cvr_test", "fm_cvr_test_0726", false,false, 1,1, "20180321"),
    // CTR 模型
    FTRL_FM_CTR_MODEL_v001("mid_ftrl_fm_ctr_v001", "fm_ctr_v001_0517", true, false, 1,1, "20180206"),
    FTRL_FM_CTR_MODEL_v002("mid_ftrl_fm_ctr_v002", "fm_ctr_v002_0919", true, false, 1,1, "20180919"),
    FTRL_FM_CTR_MODEL_v003("mid_ftrl_fm_ctr_v003", "fm_ctr_v003_0919", true, false, 1,1, "20180919"),
    /**
     * The desc here has a comma-separated tag after the stamp. The enum never splits or parses
     * desc, so getDesc() returns the whole string, comma included, and any code that reads the tag
     * must split it itself.
     */
    FTRL_FM_CTR_MODEL_v004("mid_ftrl_fm_ctr_v004", "fm_ctr_v004_1115", true, false, 1,1, "20181106,esmm"),
    FTRL_FM_CTR_MODEL_v005("mid_ftrl_fm_ctr_v005", "fm_ctr_v005_0726", true, false, 1, 1, "20180626"),
    FTRL_FM_CTR_MODEL_v006("mid_ftrl_fm_ctr_v006", "fm_ctr_v006_1112", true, false, 1,1, "20180626"),
    FTRL_FM_CTR_MODEL_v007("mid_ftrl_fm_ctr_v007", "fm_ctr_v007_0218", true, false, 1, 1,"20180717"),
    FTRL_FM_CTR_MODEL_v008("mid_ftrl_fm_ctr_v008", "fm_ctr_v008_0801", true, false, 1,1, "20180717"),
    /**
     * This is the one CTR constant with a ratio other than 1: getNegativeSampleRatio() returns
     * 0.1. It is also one of just three constants with isDisplay true, together with
     * FTRL_FM_CVR_MODEL_v009 and FTRL_FM_BCVR_MODEL_v009, so a scan of values() that filters on
     * getIsDisplay() yields exactly those three.
     */
    FTRL_FM_CTR_MODEL_v009("mid_ftrl_fm_ctr_v009", "fm_ctr_v009_0803", true, true, 1,0.1, "20200803,display"),
    // CTR 在线学习
    FTRL_FM_CTR_MODEL_v010("mid_ftrl_fm_ctr_v010", "fm_ctr_v010_1106", true, false, 1, 1,"20181106"),
    FTRL_FM_CTR_MODEL_v011("mid_ftrl_fm_ctr_v011", "fm_ctr_v011_1106", true, false, 1, 1,"20181106,esmm"),
    FTRL_FM_CTR_MODEL_v012("mid_ftrl_fm_ctr_v012", "fm_ctr_v012_1106", true, false, 1, 1,"20181106"),
    FTRL_FM_CTR_MODEL_v013("mid_ftrl_fm_ctr_v013", "fm_ctr_v013_0910", true, false, 1, 1,"20190910,usertags"),
    FTRL_FM_CTR_MODEL_v014("mid_ftrl_fm_ctr_v014", "fm_ctr_v014_0912", true, false, 1, 1,"20190912,usertags,without filtering"),
    /**
     * The desc values in this group mix a stamp with English words and spaces; desc is plain text
     * and may hold any characters, so it is unsuitable as a key.
     */
    FTRL_FM_CTR_MODEL_v015("mid_ftrl_fm_ctr_v015", "fm_ctr_v015_0916", true, false, 1, 1,"20190916,usertags,with filtering"),
    FTRL_FM_CTR_MODEL_v016("mid_ftrl_fm_ctr_v016", "fm_ctr_v016_1103", true, false, 1, 1,"20201103"),
    FTRL_FM_CTR_MODEL_v017("mid_ftrl_fm_ctr_v017", "fm_ctr_v017_1103", true, false, 1, 1,"20201103"),
    // CTR 分流模型
    FTRL_FM_CTR_MODEL_v100("mid_ftrl_fm_ctr_v100", "fm_ctr_v100_0817", true, false, 1, 1,"20206716"),
    /**
     * These three constants carry the same desc string, so desc is not unique across constants and
     * cannot identify one; only index and psIndex differ here, besides the constant name.
     */
    FTRL_FM_CTR_MODEL_v101("mid_ftrl_fm_ctr_v101", "fm_ctr_v101_0817", true, false, 1, 1,"20206716"),
    FTRL_FM_CTR_MODEL_v102("mid_ftrl_fm_ctr_v102", "fm_ctr_v102_0817", true, false, 1, 1,"20206716"),
    /**
     * The suffix numbers jump between groups; nothing in the enum computes anything from these
     * numbers, so gaps and jumps have no effect on behaviour.
     */
    FTRL_FM_CTR_MODEL_v223("mid_ftrl_fm_ctr_v223", "fm_ctr_v223_1112", true, false, 1, 1,"20201112"),
    FTRL_FM_CTR_MODEL_v224("mid_ftrl_fm_ctr_v224", "fm_ctr_v224_1112", true, false, 1, 1,"20201112"),
    FTRL_FM_CTR_MODEL_v225("mid_ftrl_fm_ctr_v225", "fm_ctr_v225_1125", true, false, 1, 1,"20201125"),
    FTRL_FM_CTR_MODEL_v226("mid_ftrl_fm_ctr_v226", "fm_ctr_v226_1125", true, false, 1, 1,"20201125"),

    FTRL_FM_CTR_MODEL_v338("mid_ftrl_fm_ctr_v338", "fm_ctr_v338_0305", true, false, 1, 1,"20200305,dmp_usertags, full sample"),
    FTRL_FM_CTR_MODEL_v341("mid_ftrl_fm_ctr_v341", "fm_ctr_v341_0310", true, false, 1, 1,"20200310,dmp_usertags, full sample"),
    /**
     * This line sits between the two higher-suffix entries around it, so ordinal order does not
     * follow the suffix number; code that needs suffix order must sort by its own key rather than
     * rely on values().
     */
    FTRL_FM_CTR_MODEL_v339("mid_ftrl_fm_ctr_v339", "fm_ctr_v339_0305", true, false, 1, 1,"20200305,overall+applist"),
    FTRL_FM_CTR_MODEL_v342("mid_ftrl_fm_ctr_v342", "fm_ctr_v342_0316", true, false, 1, 1,"20200316,overall+dmp"),
    FTRL_FM_CTR_MODEL_v351("mid_ftrl_fm_ctr_v351", "fm_ctr_v351_0402", true, false, 1, 1,"20200402,modeling by trade"),

    // CTR-NS分流模型
    FTRL_FM_CTR_MODEL_v603("mid_ftrl_fm_ctr_v603", "fm_ctr_v603_1115", true, false, 1, 1,"20181115"),
    /**
     * The NS, SDK, ES and MT groups repeat the same suffixes under the CTR, CVR and BCVR prefixes,
     * but each constant is an independent instance: for example FTRL_FM_CTR_MODEL_v610 and
     * FTRL_FM_CVR_MODEL_v610 share no field values and differ in isCtr.
     */
    FTRL_FM_CTR_MODEL_v610("mid_ftrl_fm_ctr_v610", "fm_ctr_v610_1115", true, false, 1, 1,"20181115"),
    FTRL_FM_CTR_MODEL_v611("mid_ftrl_fm_ctr_v611", "fm_ctr_v611_1115", true, false, 1, 1,"20181115"),
    FTRL_FM_CTR_MODEL_v612("mid_ftrl_fm_ctr_v612", "fm_ctr_v612_1115", true, false, 1, 1,"20181115"),
    // CTR-SDK分流模型
    FTRL_FM_CTR_MODEL_v801("mid_ftrl_fm_ctr_v801", "fm_ctr_v801_1024", true, false, 1, 1,"20191024"),
    FTRL_FM_CTR_MODEL_v802("mid_ftrl_fm_ctr_v802", "fm_ctr_v802_1029", true, false, 1, 1,"20191029"),
    FTRL_FM_CTR_MODEL_v803("mid_ftrl_fm_ctr_v803", "fm_ctr_v803_1101", true, false, 1, 1,"20191101"),
    FTRL_FM_CTR_MODEL_v804("mid_ftrl_fm_ctr_v804", "fm_ctr_v804_1101", true, false, 1, 1,"20191101"),
    FTRL_FM_CTR_MODEL_v805("mid_ftrl_fm_ctr_v805", "fm_ctr_v805_1108", true, false, 1, 1,"20191108"),
    FTRL_FM_CTR_MODEL_v806("mid_ftrl_fm_ctr_v806", "fm_ctr_v806_1112", true, false, 1, 1,"20191112"),
    FTRL_FM_CTR_MODEL_v809("mid_ftrl_fm_ctr_v809", "fm_ctr_v809_1120", true, false, 1, 1,"20191120"),

    // ES分流模型
    FTRL_FM_CTR_MODEL_v501("mid_ftrl_fm_ctr_v501", "fm_ctr_v501_1115", true, false, 1, 1,"20181115"),
    FTRL_FM_CTR_MODEL_v502("mid_ftrl_fm_ctr_v502", "fm_ctr_v502_1115", true, false, 1, 1,"20181115"),

    // MT分流v28模型
    FTRL_FM_CTR_MODEL_v701("mid_ftrl_fm_ctr_v701", "fm_ctr_v701_0305", true, false, 1, 1,"20190305"),
    FTRL_FM_CTR_MODEL_v702("mid_ftrl_fm_ctr_v702", "fm_ctr_v702_0305", true, false, 1, 1,"20190305"),

    // MT分流in28模型
    FTRL_FM_CTR_MODEL_v703("mid_ftrl_fm_ctr_v703", "fm_ctr_v703_1213", true, false, 1, 1,"20191213"),
    FTRL_FM_CTR_MODEL_v704("mid_ftrl_fm_ctr_v704", "fm_ctr_v704_0522", true, false, 1, 1,"20190522"),

    // ADNET分流模型
    FTRL_FM_CTR_MODEL_v711("mid_ftrl_fm_ctr_v711", "fm_ctr_v711_0211", true, false, 1, 1, "20200211"),
    FTRL_FM_CTR_MODEL_v712("mid_ftrl_fm_ctr_v712", "fm_ctr_v712_0324", true, false, 1, 1, "20200324"),
    FTRL_FM_CTR_MODEL_v713("mid_ftrl_fm_ctr_v713", "fm_ctr_v713_0407", true, false, 1, 1, "20200407"),
    FTRL_FM_CTR_MODEL_v714("mid_ftrl_fm_ctr_v714", "fm_ctr_v714_0407", true, false, 1, 1, "20200407"),
    FTRL_FM_CTR_MODEL_v715("mid_ftrl_fm_ctr_v715", "fm_ctr_v715_0407", true, false, 1, 1, "20200407"),

    //CTR-FFM模型
    FTRL_FFM_CTR_MODEL_v001("mid_ftrl_ffm_ctr_v001", "ffm_ctr_v001_0130", true, false, 2,1, "20181106,11291,"),
    /**
     * Constants named FFM take type 2, while every other constant takes type 1; there are thirteen
     * with type 2 in all. The desc on this line holds an empty field between two commas and a
     * full-width comma, and it is kept verbatim because the constructor does no parsing.
     */
    FTRL_FFM_CTR_MODEL_v002("mid_ftrl_ffm_ctr_v002", "ffm_ctr_v002_0118", true, false, 2, 1,"20181119,,1227，0102"),
    FTRL_FFM_CTR_MODEL_v003("mid_ftrl_ffm_ctr_v003", "ffm_ctr_v003_0130", true, false, 2, 1,"20181119,1122"),
    FTRL_FFM_CTR_MODEL_v004("mid_ftrl_ffm_ctr_v004", "ffm_ctr_v004_1228", true, false, 2, 1,"20181127"),
    // CVR 模型
    FTRL_FM_CTR_MODEL_test("mid_ftrl_fm_ctr_test", "fm_ctr_test_0726", true, false, 1, 1,"20180321"),
    /**
     * CVR constants set isCtr to false. Several desc values in this group hold a short Chinese
     * note instead of a stamp; the enum treats it as plain text like any other desc and attaches
     * no behaviour to it.
     */
    FTRL_FM_CVR_MODEL_v001("mid_ftrl_fm_cvr_v001", "fm_cvr_v001_0517", false, false, 1, 1,"下线"),
    FTRL_FM_CVR_MODEL_v002("mid_ftrl_fm_cvr_v002", "fm_cvr_v002_0919", false, false, 1, 1,"20180919"),
    FTRL_FM_CVR_MODEL_v003("mid_ftrl_fm_cvr_v003", "fm_cvr_v003_0919", false, false, 1, 1,"下线"),
    FTRL_FM_CVR_MODEL_v004("mid_ftrl_fm_cvr_v004", "fm_cvr_v004_1115", false, false, 1, 1,"20181106,esmm1"),
    FTRL_FM_CVR_MODEL_v005("mid_ftrl_fm_cvr_v005", "fm_cvr_v005_0726", false, false, 1, 1,"下线"),
    FTRL_FM_CVR_MODEL_v006("mid_ftrl_fm_cvr_v006", "fm_cvr_v006_1112", false, false, 1, 1,"20180626"),
    FTRL_FM_CVR_MODEL_v007("mid_ftrl_fm_cvr_v007", "fm_cvr_v007_0726", false, false, 1, 1,"20180717"),
    FTRL_FM_CVR_MODEL_v008("mid_ftrl_fm_cvr_v008", "fm_cvr_v008_0801", false, false, 1, 1,"下线"),
    /**
     * Like its CTR twin, this constant has isDisplay true, but its ratio stays at 1, so the two
     * display constants differ in getNegativeSampleRatio(): 0.1 for the CTR one, 1.0 here.
     */
    FTRL_FM_CVR_MODEL_v009("mid_ftrl_fm_cvr_v009", "fm_cvr_v009_0803", false, true, 1, 1,"20200803,display"),
    FTRL_FM_CVR_MODEL_v010("mid_ftrl_fm_cvr_v010", "fm_cvr_v010_1106", false, false, 1, 1, "20181106"),
    FTRL_FM_CVR_MODEL_v011("mid_ftrl_fm_cvr_v011", "fm_cvr_v011_1106", false, false, 1, 1,"20181106,esmm2"),
    FTRL_FM_CVR_MODEL_v012("mid_ftrl_fm_cvr_v012", "fm_cvr_v012_1106", false, false, 1, 1,"20181106,esmm3"),

    // CVR-NS分流模型
    FTRL_FM_CVR_MODEL_v603("mid_ftrl_fm_cvr_v603", "fm_cvr_v603_1115", false, false, 1, 1,"20181115"),
    FTRL_FM_CVR_MODEL_v610("mid_ftrl_fm_cvr_v610", "fm_cvr_v610_1115", false, false, 1, 1,"20181115"),
    FTRL_FM_CVR_MODEL_v611("mid_ftrl_fm_cvr_v611", "fm_cvr_v611_1115", false, false, 1, 1,"20181115"),
    FTRL_FM_CVR_MODEL_v612("mid_ftrl_fm_cvr_v612", "fm_cvr_v612_1115", false, false, 1, 1,"20181115"),
    // ES分流模型
    FTRL_FM_CVR_MODEL_v501("mid_ftrl_fm_cvr_v501", "fm_cvr_v501_1115", false, false, 1, 1,"20181115"),
    FTRL_FM_CVR_MODEL_v502("mid_ftrl_fm_cvr_v502", "fm_cvr_v502_1115", false, false, 1, 1,"20181115"),

    // MT分流v28模型
    FTRL_FM_CVR_MODEL_v701("mid_ftrl_fm_cvr_v701", "fm_cvr_v701_0305", false, false, 1, 1,"20190305"),
    FTRL_FM_CVR_MODEL_v702("mid_ftrl_fm_cvr_v702", "fm_cvr_v702_0305", false, false, 1, 1,"20190305"),


    /**
     * These four CVR constants use type 2 like the other FFM groups; their desc values list
     * several stamps separated by commas and are stored as given.
     */
    FTRL_FFM_CVR_MODEL_v001("mid_ftrl_ffm_cvr_v001", "ffm_cvr_v001_0130", false, false, 2, 1,"20181106,1127"),
    FTRL_FFM_CVR_MODEL_v002("mid_ftrl_ffm_cvr_v002", "ffm_cvr_v002_0102", false, false, 2, 1,"20181119,1122,1204,1220,1227"),
    FTRL_FFM_CVR_MODEL_v003("mid_ftrl_ffm_cvr_v003", "ffm_cvr_v003_0130", false, false, 2, 1,"20181119,1122"),
    FTRL_FFM_CVR_MODEL_v004("mid_ftrl_ffm_cvr_v004", "ffm_cvr_v004_1228", false, false, 2, 1,"20181127"),
    // BCVR 模型
    FTRL_FM_BCVR_MODEL_test("mid_ftrl_fm_bcvr_test", "fm_bcvr_test_0726", true, false, 1, 1, "20180321"),
    /**
     * This BCVR constant passes true for isCtr while the other BCVR constants pass false.
     * getIsCtr() returns the flag and never looks at the constant name or at the strings, so
     * callers must not infer the CTR or CVR kind from the name.
     */
    FTRL_FM_BCVR_MODEL_v002("mid_ftrl_fm_bcvr_v002", "fm_bcvr_v002_0125", false, false, 1, 1, "20190125"),
    FTRL_FM_BCVR_MODEL_v004("mid_ftrl_fm_bcvr_v004", "fm_bcvr_v004_0125", false, false, 1, 1, "20190125,esmm1"),
    FTRL_FM_BCVR_MODEL_v006("mid_ftrl_fm_bcvr_v006", "fm_bcvr_v006_0125", false, false, 1, 1, "20190125"),
    FTRL_FM_BCVR_MODEL_v007("mid_ftrl_fm_bcvr_v007", "fm_bcvr_v007_0125", false, false, 1, 1, "20190125"),
    FTRL_FM_BCVR_MODEL_v008("mid_ftrl_fm_bcvr_v008", "fm_bcvr_v008_0125", false, false, 1, 1, "20190125"),
    /**
     * The third isDisplay constant; its ratio is 1.0, so only the CTR display constant pairs the
     * display flag with a reduced ratio.
     */
    FTRL_FM_BCVR_MODEL_v009("mid_ftrl_fm_bcvr_v009", "fm_bcvr_v009_0803", false, true, 1, 1, "20200803"),
    FTRL_FM_BCVR_MODEL_v010("mid_ftrl_fm_bcvr_v010", "fm_bcvr_v010_0125", false, false, 1, 1, "20190125"),
    /**
     * The seven v010 variants from here down carry index and psIndex strings without a trailing
     * stamp and use English prose in desc; they are otherwise configured like the numbered BCVR
     * entries, with type 1 and ratio 1.0.
     */
    FTRL_FM_BCVR_STRAEM_BASE_v010("mid_ftrl_fm_bcvr_stream_base_v010", "fm_bcvr_stream_base_v010", false, false, 1, 1, "v010 stream base"),
    FTRL_FM_BCVR_EXP1_GROUP_v010("mid_ftrl_fm_bcvr_exp1_v010", "fm_bcvr_exp1_v010", false, false, 1, 1, "v010 experiment group 1"),
    FTRL_FM_BCVR_EXP2_GROUP_v010("mid_ftrl_fm_bcvr_exp2_v010", "fm_bcvr_exp2_v010", false, false, 1, 1, "v010 experiment group 2"),
    FTRL_FM_BCVR_CONTROL_GROUP_v010("mid_ftrl_fm_bcvr_control_v010", "fm_bcvr_control_v010", false, false, 1, 1, "v010 control group"),
    FTRL_FM_BCVR_FULL_BASE1_v010("mid_ftrl_fm_bcvr_full_base1_v010", "fm_bcvr_full_base1_v010", false, false, 1, 1, "v010 full base"),
    FTRL_FM_BCVR_FULL_BASE2_v010("mid_ftrl_fm_bcvr_full_base2_v010", "fm_bcvr_full_base2_v010", false, false, 1, 1, "v010 full base, initialized from the stream base"),
    FTRL_FM_BCVR_MODEL_v011("mid_ftrl_fm_bcvr_v011", "fm_bcvr_v011_1106", false, false, 1, 1, "20190125,esmm2,esmm4"),
    FTRL_FM_BCVR_MODEL_v012("mid_ftrl_fm_bcvr_v012", "fm_bcvr_v012_1106", false, false, 1, 1, "20190125,esmm3"),
    FTRL_FM_BCVR_MODEL_v013("mid_ftrl_fm_bcvr_v013", "fm_bcvr_v013_0910", false, false, 1, 1, "20190910"),
    FTRL_FM_BCVR_MODEL_v014("mid_ftrl_fm_bcvr_v014", "fm_bcvr_v014_0912", false, false, 1, 1, "20190912"),
    FTRL_FM_BCVR_MODEL_v015("mid_ftrl_fm_bcvr_v015", "fm_bcvr_v015_0916", false, false, 1, 1, "20190916"),
    FTRL_FM_BCVR_MODEL_v016("mid_ftrl_fm_bcvr_v016", "fm_bcvr_v016_1103", false, false, 1, 1, "20201103"),
    FTRL_FM_BCVR_MODEL_v017("mid_ftrl_fm_bcvr_v017", "fm_bcvr_v017_1103", false, false, 1, 1, "20201103"),
    /**
     * This psIndex starts with a ps_ prefix while most earlier psIndex values simply drop the
     * leading segment of the index; the naming scheme varies between entries, so psIndex can never
     * be built from index and must always be read via getPsIndex().
     */
    FTRL_FM_BCVR_MODEL_MT_v001("mid_ftrl_fm_bcvr_mt_v001", "ps_ftrl_fm_bcvr_mt_v001", false, false, 1, 1, "20210121"),


    // BCVR 分流模型
    FTRL_FM_BCVR_MODEL_v100("mid_ftrl_fm_bcvr_v100", "fm_bcvr_v100_0817", false, false, 1, 1, "20200716"),
    FTRL_FM_BCVR_MODEL_v101("mid_ftrl_fm_bcvr_v101", "fm_bcvr_v101_0817", false, false, 1, 1, "20200716"),
    FTRL_FM_BCVR_MODEL_v102("mid_ftrl_fm_bcvr_v102", "fm_bcvr_v102_0817", false, false, 1, 1, "20200716"),
    FTRL_FM_BCVR_MODEL_v201("mid_ftrl_fm_bcvr_v201", "fm_bcvr_v201_0915", false, false, 1, 1, "20200914"),
    FTRL_FM_BCVR_MODEL_v202("mid_ftrl_fm_bcvr_v202", "fm_bcvr_v202_0910", false, false, 1, 1, "20200910"),
    FTRL_FM_BCVR_MODEL_v203("mid_ftrl_fm_bcvr_v203", "fm_bcvr_v203_0914", false, false, 1, 1, "20200914"),
    FTRL_FM_BCVR_MODEL_v204("mid_ftrl_fm_bcvr_v204", "fm_bcvr_v204_0915", false, false, 1, 1, "20200914"),
    FTRL_FM_BCVR_MODEL_v205("mid_ftrl_fm_bcvr_v205", "fm_bcvr_v205_0916", false, false, 1, 1, "20200916"),
    FTRL_FM_BCVR_MODEL_v206("mid_ftrl_fm_bcvr_v206", "fm_bcvr_v206_0916", false, false, 1, 1, "20200916"),
    FTRL_FM_BCVR_MODEL_v207("mid_ftrl_fm_bcvr_v207", "fm_bcvr_v207_0916", false, false, 1, 1, "20200916"),
    FTRL_FM_BCVR_MODEL_v208("mid_ftrl_fm_bcvr_v208", "fm_bcvr_v208_0916", false, false, 1, 1, "20200916"),
    FTRL_FM_BCVR_MODEL_v209("mid_ftrl_fm_bcvr_v209", "fm_bcvr_v209_0917", false, false, 1, 1, "20200917"),
    /**
     * The seven constants from here through v216 pass 0.5 as the ratio, so
     * getNegativeSampleRatio() returns 0.5 for them and 1.0 for the BCVR neighbours on either
     * side, whose int literal 1 is widened to a double by the constructor call.
     */
    FTRL_FM_BCVR_MODEL_v210("mid_ftrl_fm_bcvr_v210", "fm_bcvr_v210_0925", false, false, 1, 0.5, "20200925"),
    FTRL_FM_BCVR_MODEL_v211("mid_ftrl_fm_bcvr_v211", "fm_bcvr_v211_0927", false, false, 1, 0.5, "20200927"),
    FTRL_FM_BCVR_MODEL_v212("mid_ftrl_fm_bcvr_v212", "fm_bcvr_v212_0927", false, false, 1, 0.5, "20200927"),
    FTRL_FM_BCVR_MODEL_v213("mid_ftrl_fm_bcvr_v213", "fm_bcvr_v213_0927", false, false, 1, 0.5, "20200927"),
    FTRL_FM_BCVR_MODEL_v214("mid_ftrl_fm_bcvr_v214", "fm_bcvr_v214_0927", false, false, 1, 0.5, "20200927"),
    FTRL_FM_BCVR_MODEL_v215("mid_ftrl_fm_bcvr_v215", "fm_bcvr_v215_0927", false, false, 1, 0.5, "20200927"),
    FTRL_FM_BCVR_MODEL_v216("mid_ftrl_fm_bcvr_v216", "fm_bcvr_v216_0927", false, false, 1, 0.5, "20200927"),
    FTRL_FM_BCVR_MODEL_v217("mid_ftrl_fm_bcvr_v217", "fm_bcvr_v217_1009", false, false, 1, 1, "20201009"),
    FTRL_FM_BCVR_MODEL_v218("mid_ftrl_fm_bcvr_v218", "fm_bcvr_v218_1009", false, false, 1, 1, "20201009"),
    FTRL_FM_BCVR_MODEL_v220("mid_ftrl_fm_bcvr_v220", "fm_bcvr_v220_1015", false, false, 1, 1, "20201015"),
    FTRL_FM_BCVR_MODEL_v221("mid_ftrl_fm_bcvr_v221", "fm_bcvr_v221_1020", false, false, 1, 1, "20201020"),
    FTRL_FM_BCVR_MODEL_v222("mid_ftrl_fm_bcvr_v222", "fm_bcvr_v222_1029", false, false, 1, 1, "20201029"),
    FTRL_FM_BCVR_MODEL_v223("mid_ftrl_fm_bcvr_v223", "fm_bcvr_v223_1103", false, false, 1, 1, "20201103"),
    FTRL_FM_BCVR_MODEL_v224("mid_ftrl_fm_bcvr_v224", "fm_bcvr_v224_1103", false, false, 1, 1, "20201103"),
    FTRL_FM_BCVR_MODEL_v225("mid_ftrl_fm_bcvr_v225", "fm_bcvr_v225_1125", false, false, 1, 1, "20201125"),
    FTRL_FM_BCVR_MODEL_v226("mid_ftrl_fm_bcvr_v226", "fm_bcvr_v226_1135", false, false, 1, 1, "20201125"),

    /**
     * From here the desc values describe the feature set in English after the stamp; they are
     * informational only and are not read by anything in the enum.
     */
    FTRL_FM_BCVR_MODEL_v332("mid_ftrl_fm_bcvr_v332", "fm_bcvr_v332_0119", false, false, 1, 1, "20200119,applist online learning"),
    FTRL_FM_BCVR_MODEL_v333("mid_ftrl_fm_bcvr_v333", "fm_bcvr_v333_0120", false, false, 1, 1, "20200120,applist-baseline online learning"),
    FTRL_FM_BCVR_MODEL_v334("mid_ftrl_fm_bcvr_v334", "fm_bcvr_v334_0131", false, false, 1, 1, "20200131,applist+basicTags online learning"),
    FTRL_FM_BCVR_MODEL_v337("mid_ftrl_fm_bcvr_v337", "fm_bcvr_v337_0226", false, false, 1, 1, "20200226,basicTags online learning"),
    FTRL_FM_BCVR_MODEL_v335("mid_ftrl_fm_bcvr_v335", "fm_bcvr_v335_0214", false, false, 1, 1, "20190214,overall+applist_feature"),
    FTRL_FM_BCVR_MODEL_v336("mid_ftrl_fm_bcvr_v336", "fm_bcvr_v336_0214", false, false, 1, 1, "20190214,overall+applist+basicTags_feature"),
    FTRL_FM_BCVR_MODEL_v338("mid_ftrl_fm_bcvr_v338", "fm_bcvr_v338_0226", false, false, 1, 1, "20200226,overall+basicTags online learning"),
    FTRL_FM_BCVR_MODEL_v341("mid_ftrl_fm_bcvr_v341", "fm_bcvr_v341_0310", false, false, 1, 1, "20200310,overall+basicTags online learning"),
    FTRL_FM_BCVR_MODEL_v339("mid_ftrl_fm_bcvr_v339", "fm_bcvr_v339_0305", false, false, 1, 1, "20200305,overall+applist"),
    FTRL_FM_BCVR_MODEL_v340("mid_ftrl_fm_bcvr_v340", "fm_bcvr_v340_0305", false, false, 1, 1, "20200305,overall+adsub"),
    FTRL_FM_BCVR_MODEL_v342("mid_ftrl_fm_bcvr_v342", "fm_bcvr_v342_0316", false, false, 1, 1, "20200316,overall+dmp"),
    FTRL_FM_BCVR_MODEL_v343("mid_ftrl_fm_bcvr_v343", "fm_bcvr_v343_0317", false, false, 1, 1, "20200317"),
    FTRL_FM_BCVR_MODEL_v344("mid_ftrl_fm_bcvr_v344", "fm_bcvr_v344_0321", false, false, 1, 1, "20200321,overall+dmp"),
    FTRL_FM_BCVR_MODEL_v345("mid_ftrl_fm_bcvr_v345", "fm_bcvr_v345_1228", false, false, 1, 1, "20201228,overall+dmp"),
    /**
     * The NEW variant keeps distinct index and psIndex strings from FTRL_FM_BCVR_MODEL_v345 above,
     * so both can coexist in any map keyed by either string.
     */
    FTRL_FM_BCVR_MODEL_NEW_v345("mid_ftrl_fm_bcvr_new_v345", "fm_bcvr_v345_new_1228", false, false, 1, 1, "20201228, overall+dmp"),
    FTRL_FM_BCVR_MODEL_v346("mid_ftrl_fm_bcvr_v346", "fm_bcvr_v346_0331", false, false, 1, 1, "20200331,overall+dmp"),
    FTRL_FM_BCVR_MODEL_v347("mid_ftrl_fm_bcvr_v347", "fm_bcvr_v347_0331", false, false, 1, 1, "20200331,overall+dmp"),
    FTRL_FM_BCVR_MODEL_v349("mid_ftrl_fm_bcvr_v349", "fm_bcvr_v349_0401", false, false, 1, 1, "20200401,overall+dmp+user_behavior"),
    FTRL_FM_BCVR_MODEL_v351("mid_ftrl_fm_bcvr_v351", "fm_bcvr_v351_0331", false, false, 1, 1, "20200331, huodao model"),
    FTRL_FM_BCVR_MODEL_v360("mid_ftrl_fm_bcvr_v360", "fm_bcvr_v360_1104", false, false, 1, 1, "20201104, overall+dmp+aqy"),

    // BCVR SDK分流模型
    FTRL_FM_BCVR_MODEL_v401("mid_ftrl_fm_bcvr_v401", "fm_bcvr_v401_1118", false, false, 1, 1, "20191118"),
    FTRL_FM_BCVR_MODEL_v402("mid_ftrl_fm_bcvr_v402", "fm_bcvr_v402_1120", false, false, 1, 1, "20191120"),

    // BCVR-NS分流模型
    FTRL_FM_BCVR_MODEL_v603("mid_ftrl_fm_bcvr_v603", "fm_bcvr_v603_1115", false, false, 1, 1, "20181115"),
    FTRL_FM_BCVR_MODEL_v610("mid_ftrl_fm_bcvr_v610", "fm_bcvr_v610_1115", false, false, 1, 1, "20181115"),
    FTRL_FM_BCVR_MODEL_v611("mid_ftrl_fm_bcvr_v611", "fm_bcvr_v611_1115", false, false, 1, 1, "20181115"),
    FTRL_FM_BCVR_MODEL_v612("mid_ftrl_fm_bcvr_v612", "fm_bcvr_v612_1115", false, false, 1, 1, "20181115"),
    // BCVR-sdk分流模型
    FTRL_FM_BCVR_MODEL_v801("mid_ftrl_fm_bcvr_v801", "fm_bcvr_v801_1024", false, false, 1, 1, "20191024"),
    FTRL_FM_BCVR_MODEL_v802("mid_ftrl_fm_bcvr_v802", "fm_bcvr_v802_1029", false, false, 1, 1, "20191029"),
    FTRL_FM_BCVR_MODEL_v803("mid_ftrl_fm_bcvr_v803", "fm_bcvr_v803_1101", false, false, 1, 1, "20191101"),
    FTRL_FM_BCVR_MODEL_v804("mid_ftrl_fm_bcvr_v804", "fm_bcvr_v804_1101", false, false, 1, 1, "20191101"),
    FTRL_FM_BCVR_MODEL_v805("mid_ftrl_fm_bcvr_v805", "fm_bcvr_v805_1108", false, false, 1, 1, "20191108"),
    FTRL_FM_BCVR_MODEL_v806("mid_ftrl_fm_bcvr_v806", "fm_bcvr_v806_1112", false, false, 1, 1, "20191112"),
    FTRL_FM_BCVR_MODEL_v807("mid_ftrl_fm_bcvr_v807", "fm_bcvr_v807_1118", false, false, 1, 1, "20191118"),
    FTRL_FM_BCVR_MODEL_v808("mid_ftrl_fm_bcvr_v808", "fm_bcvr_v808_1118", false, false, 1, 1, "20191118"),
    /**
     * This desc starts with Chinese text and ends with the stamp, the reverse of most entries,
     * which confirms that desc has no fixed layout a caller could rely on.
     */
    FTRL_FM_BCVR_MODEL_v809("mid_ftrl_fm_bcvr_v809", "fm_bcvr_v809_1120", false, false, 1, 1, "多值特征加入null,20191120"),
    // BCVR-ES分流模型
    FTRL_FM_BCVR_MODEL_v501("mid_ftrl_fm_bcvr_v501", "fm_cvr_v501_1115", false, false, 1, 1,"20181115"),
    /**
     * The psIndex strings of these two BCVR constants equal those of FTRL_FM_CVR_MODEL_v501 and
     * FTRL_FM_CVR_MODEL_v502, so psIndex is not unique across the enum: a map keyed by psIndex
     * built from values() would keep only one constant for each such string.
     */
    FTRL_FM_BCVR_MODEL_v502("mid_ftrl_fm_bcvr_v502", "fm_cvr_v502_1115", false, false, 1, 1,"20181115"),

    // BCVR-MT
    FTRL_FM_BCVR_MODEL_v701("mid_ftrl_fm_bcvr_v701", "fm_bcvr_v701_0305", false, false, 1, 1,"20190305"),
    FTRL_FM_BCVR_MODEL_v702("mid_ftrl_fm_bcvr_v702", "fm_bcvr_v702_0305", false, false, 1, 1,"20190305"),

    // MT分流in28模型
    FTRL_FM_BCVR_MODEL_v703("mid_ftrl_fm_bcvr_v703", "fm_bcvr_v703_1213", false, false, 1, 1,"20191213"),
    FTRL_FM_BCVR_MODEL_v704("mid_ftrl_fm_bcvr_v704", "fm_bcvr_v704_0522", false, false, 1, 1,"20190522"),

    // BCVR-ADNET
    FTRL_FM_BCVR_MODEL_v711("mid_ftrl_fm_bcvr_v711", "fm_bcvr_v711_0211", false, false, 1, 1, "20200211"),
    FTRL_FM_BCVR_MODEL_v712("mid_ftrl_fm_bcvr_v712", "fm_bcvr_v712_0324", false, false, 1, 1, "20200324"),
    FTRL_FM_BCVR_MODEL_v713("mid_ftrl_fm_bcvr_v713", "fm_bcvr_v713_0407", false, false, 1, 1, "20200407"),
    FTRL_FM_BCVR_MODEL_v714("mid_ftrl_fm_bcvr_v714", "fm_bcvr_v714_0407", false, false, 1, 1, "20200407"),
    /**
     * Of the ADNET group, only this constant uses a ratio of 0.5; the other four return 1.0.
     */
    FTRL_FM_BCVR_MODEL_v715("mid_ftrl_fm_bcvr_v715", "fm_bcvr_v715_0407", false, false, 1, 0.5, "20200407"),

    // XXX-INC模型
    FTRL_FM_DCVR_MODEL_v001("mid_ftrl_fm_dcvr_inc_v001", "fm_dcvr_v001_0611", false, false, 1, 1, "20200611"),

    // BCVR-FFM模型
    FTRL_FFM_BCVR_MODEL_v001("mid_ftrl_ffm_bcvr_v001", "ffm_bcvr_v001_0130", false, false, 2, 1, ""),
    /**
     * These four FFM constants, together with the unnumbered first one above them, pass an empty
     * string as desc, so getDesc() returns an empty, non-null string for them.
     */
    FTRL_FFM_BCVR_MODEL_v002("mid_ftrl_ffm_bcvr_v002", "ffm_bcvr_v002_0130", false, false, 2, 1, ""),
    FTRL_FFM_BCVR_MODEL_v003("mid_ftrl_ffm_bcvr_v003", "ffm_bcvr_v003_0130", false, false, 2, 1, ""),
    FTRL_FFM_BCVR_MODEL_v004("mid_ftrl_ffm_bcvr_v004", "ffm_bcvr_v004_0130", false, false, 2, 1, ""),

    /**
     * The coder entries come in CTR/BCVR pairs that differ only in their strings and in isCtr,
     * true for the CTR member and false for the BCVR member; type and ratio are 1 and 1.0 in both.
     */
    FTRL_CODER_CTR_MODEL_v001("mid_ftrl_coder_ctr_v001", "coder_ctr_v001_0505", true, false, 1, 1, "20190505"),
    FTRL_CODER_BCVR_MODEL_v001("mid_ftrl_coder_bcvr_v001", "coder_bcvr_v001_0505", false, false, 1, 1, "20190505"),

    FTRL_CODER_CTR_MODEL_v100("mid_ftrl_coder_ctr_v100", "coder_ctr_v100_0722", true, false, 1, 1, "20200722"),
    FTRL_CODER_BCVR_MODEL_v100("mid_ftrl_coder_bcvr_v100", "coder_bcvr_v100_0722", false, false, 1, 1, "20200722"),

    FTRL_CODER_CTR_MODEL_v101("mid_ftrl_coder_ctr_v101", "coder_ctr_v101_0730", true, false, 1, 1, "20200722"),
    FTRL_CODER_BCVR_MODEL_v101("mid_ftrl_coder_bcvr_v101", "coder_bcvr_v101_0730", false, false, 1, 1, "20200722"),


    /**
     * This group prefixes index with adx_ instead of starting with mid_, another sign that the
     * strings follow no single pattern the code could rely on.
     */
    ADX_FTRL_FM_CTR_MODEL_v001("adx_mid_ftrl_fm_ctr_v001", "adx_fm_ctr_v001_1014", true, false, 1, 1,"20201014"),
    ADX_FTRL_FM_CTR_MODEL_v002("adx_mid_ftrl_fm_ctr_v002", "adx_fm_ctr_v002_1014", true, false, 1, 1,"20201014"),
    ADX_FTRL_FM_CTR_MODEL_v003("adx_mid_ftrl_fm_ctr_v003", "adx_fm_ctr_v003_1014", true, false, 1, 1,"20201014"),
    ADX_FTRL_FM_CTR_MODEL_v004("adx_mid_ftrl_fm_ctr_v004", "adx_fm_ctr_v004_1014", true, false, 1, 1,"20201014"),
    ADX_FTRL_FM_CTR_MODEL_v005("adx_mid_ftrl_fm_ctr_v005", "adx_fm_ctr_v005_1020", true, false, 1, 1,"20201020"),
    ADX_FTRL_FM_CTR_MODEL_v006("adx_mid_ftrl_fm_ctr_v006", "adx_fm_ctr_v006_1014", true, false, 1, 1,"20201014"),
    ADX_FTRL_FM_CTR_MODEL_v007("adx_mid_ftrl_fm_ctr_v007", "adx_fm_ctr_v007_1030", true, false, 1, 1,"20201030"),
    ADX_FTRL_FM_CTR_MODEL_v008("adx_mid_ftrl_fm_ctr_v008", "adx_fm_ctr_v008_1030", true, false, 1, 1,"20201030"),
    ADX_FTRL_FM_CTR_MODEL_v009("adx_mid_ftrl_fm_ctr_v009", "adx_fm_ctr_v009_0315", true, false, 1, 1,"20210315"),
    ADX_FTRL_FM_CTR_MODEL_v010("adx_mid_ftrl_fm_ctr_v010", "adx_fm_ctr_v010_0315", true, false, 1, 1,"20210315"),
    /**
     * These three constants pass false for isCtr, and getIsCtr() returns that flag regardless of
     * the text inside their psIndex strings.
     */
    ADX_FTRL_FM_CVR_MODEL_v001("adx_mid_ftrl_fm_cvr_v001", "adx_fm_ctr_v001_0324", false, false, 1, 1,"20210324"),
    ADX_FTRL_FM_CVR_MODEL_v002("adx_mid_ftrl_fm_cvr_v002", "adx_fm_ctr_v002_0324", false, false, 1, 1,"20210324"),
    ADX_FTRL_FM_CVR_MODEL_v003("adx_mid_ftrl_fm_cvr_v003", "adx_fm_ctr_v003_0324", false, false, 1, 1,"20210324"),



    ADX_PD_FTRL_FM_CTR_MODEL_v001("adx_pd_mid_ftrl_fm_ctr_v001", "adx_pd_fm_ctr_v001_0611", true, false, 1, 1,"20200611"),
    ADX_FTRL_FM_BCVR_MODEL_v001("adx_mid_ftrl_fm_bcvr_v001", "adx_fm_bcvr_v001_0717", false, false, 1,1, "20190717"),
    /**
     * DQN entries use the same seven fields as the factorization entries, with type 1 and ratio
     * 1.0; the enum gives no field that separates the two kinds, so only the strings tell them
     * apart.
     */
    ADX_CLICK_VALUE_CODER_DQN_MODEL_v001("adx_click_value_coder_dqn_v001", "adx_click_value_coder_dqn_v001_0518", true, false, 1,1, "20200518"),
    ADX_CLICK_VALUE_CODER_DQN_MODEL_v002("adx_click_value_coder_dqn_v002", "adx_click_value_coder_dqn_v002_1028", true, false, 1,1, "20201028"),
    ADX_LAUNCH_PV_CODER_DQN_MODEL_v001("adx_launch_pv_coder_dqn_v001", "adx_launch_pv_coder_dqn_v001_0714", true, false, 1, 1, "20200714"),
    ADX_LAUNCH_PV_CODER_DQN_MODEL_v002("adx_launch_pv_coder_dqn_v002", "adx_launch_pv_coder_dqn_v002_0819", true, false, 1,1, "20200819"),
    /**
     * The suffix inside this index and psIndex does not match the suffix in the constant name, so
     * lookups must compare the stored strings and never a string rebuilt from the enum name.
     */
    ADX_LAUNCH_PV_SAMPLE_DQN_MODEL_v004("mid_adx_launch_pv_sample_dqn_v005", "ps_adx_launch_pv_sample_dqn_v005", true, false, 1, 1,"20210327_abc"),

    ADX_CHARGE_PV_CODER_DQN_MODEL_v001("adx_charge_pv_coder_dqn_v001", "adx_charge_pv_coder_dqn_v001_0915", true, false, 1, 1, "20200915"),
    ADX_ADVERT_CVR_CODER_FM_MODEL_v001("adx_meituan_cvr_coder_fm_v001", "adx_meituan_cvr_coder_fm_v001_0120", false, false, 1, 1, "20210120"),
    /**
     * These three constants share a name stem but their index strings use an unrelated stem with
     * their own suffixes, and isCtr is false for them; again only the stored strings should be
     * used for matching.
     */
    ADX_CHARGE_PV_CODER_DQN_MODEL_v002("mid_adx_advert_cvr_model_v009", "ps_adx_advert_cvr_model_v009", false, false, 1,1, "20210203_abc"),
    ADX_CHARGE_PV_CODER_DQN_MODEL_v003("mid_adx_advert_cvr_model_v010", "ps_adx_advert_cvr_model_v010", false, false, 1,1, "20210225_abc"),
    ADX_CHARGE_PV_CODER_DQN_MODEL_v004("mid_adx_advert_cvr_model_v011", "ps_adx_advert_cvr_model_v011", false, false, 1,1, "20210301_abc"),


    ACT_RES_PLUG_CODER_DQN_MODEL_v001("act_resplug_coder_dqn_v001", "act_resplug_coder_dqn_v001_1021", true, false, 1,1, "20191125"),
    ACT_TITLE_CODER_DQN_MODEL_v001("act_title_coder_dqn_v001", "act_title_coder_dqn_v001_1021", true, false, 1, 1,"2020014"),
    ACT_TITLE_CODER_DQN_MODEL_v002("act_title_prize_coder_dqn_v001", "act_title_prize_coder_dqn_v001_1021", true, false, 1, 1,"20200305"),

    ACT_INTER_CODER_DQN_MODEL_v001("act_intercept_coder_dqn_v001", "act_intercept_coder_dqn_v001_0317", true, false, 1, 1,"20200317"),

    PLUG_INTER_CODER_DQN_MODEL_v001("plug_intercept_coder_dqn_v001", "plug_intercept_coder_dqn_v001_0317", true, false, 1, 1,"20200422"),

    /**
     * The zz_ pair follows the same CTR/BCVR split as the coder pairs: true isCtr for the CTR
     * constant, false for the BCVR one.
     */
    ZZ_FTRL_FM_CTR_MODEL_v001("zz_mid_ftrl_fm_ctr_v001", "zz_fm_ctr_v001_0611", true, false, 1, 1, "20190611"),
    ZZ_FTRL_FM_BCVR_MODEL_v001("zz_mid_ftrl_fm_bcvr_v001", "zz_fm_bcvr_v001_0718", false, false, 1, 1, "20190718"),

    FTRL_CODER_BCVR_MODEL_v002("mid_ftrl_coder_bcvr_v002", "coder_bcvr_v002_0917", false, false, 1, 1, "20190917"),


    ADX_REG_DQN_MODEL_v001("adx_fm_reg_dqn_v001", "adx_fm_reg_dqn_v001_1021", true, false, 1, 1, "20191021"),
    DEEP_FM_E2E_DPA_CLICK_v001("deep_fm_e2e_dpa_click_v001", "deep_fm_e2e_dpa_click_v001", true, false, 1, 1, "20200622"),
    DEEP_FM_E2E_DPA_COST_v001("deep_fm_e2e_dpa_cost_v001", "deep_fm_e2e_dpa_cost_v001", true, false, 1, 1, "20200622"),
    /**
     * This constant passes the same index and psIndex as DEEP_FM_E2E_DPA_COST_v001, so the two
     * differ only in their names and ordinals; a scan of values() that stops at the first match on
     * either string returns DEEP_FM_E2E_DPA_COST_v001, which is declared earlier.
     */
    DEEP_FM_E2E_DPA_COST_v101("deep_fm_e2e_dpa_cost_v001", "deep_fm_e2e_dpa_cost_v001", true, false, 1, 1, "20200622"),
    DEEP_FM_E2E_DPA_COST_v003("deep_fm_e2e_dpa_cost_v003", "deep_fm_e2e_dpa_cost_v003", true, false, 1, 1, "20200728"),
    DEEP_FM_E2E_DPA_COST_v004("deep_fm_e2e_dpa_cost_v004", "deep_fm_e2e_dpa_cost_v004", true, false, 1, 1, "20200801"),
    DEEP_FM_E2E_DPA_COST_PRUNE_v001("deep_fm_e2e_dpa_cost_prune_v001", "deep_fm_e2e_dpa_cost_prune_v001", true, false, 1, 1, "20200731"),
    DEEP_FM_E2E_DPA_COST_v005("deep_fm_e2e_dpa_cost_v005", "deep_fm_e2e_dpa_cost_v005", true, false, 1, 1, "20200805"),
    DEEP_FM_E2E_DPA_FSP_COST_v005("deep_fm_e2e_dpa_fsp_cost_v005", "deep_fm_e2e_dpa_fsp_cost_v005", true, false, 1, 1, "20200805"),
    DEEP_FM_E2E_DPA_COST_v006("deep_fm_e2e_dpa_cost_v006", "deep_fm_e2e_dpa_cost_v006", true, false, 1, 1, "20200805"),
    DEEP_FM_E2E_DPA_COST_v007("deep_fm_e2e_dpa_cost_v007", "deep_fm_e2e_dpa_cost_v007", true, false, 1, 1, "20200811"),
    DEEP_FM_E2E_DPA_FSP_COST_v007("deep_fm_e2e_dpa_fsp_cost_v007", "deep_fm_e2e_dpa_fsp_cost_v007", true, false, 1, 1, "20200811"),
    DEEP_FM_E2E_DPA_COST_v008("deep_fm_e2e_dpa_cost_v008", "deep_fm_e2e_dpa_cost_v008", true, false, 1, 1, "20200813"),
    DEEP_FM_E2E_DPA_COST_v009("deep_fm_e2e_dpa_cost_v009", "deep_fm_e2e_dpa_cost_v009", true, false, 1, 1, "20200814"),
    DEEP_FM_E2E_DPA_COST_v009_NS("deep_fm_e2e_dpa_cost_v009_ns", "deep_fm_e2e_dpa_cost_v009_ns", true, false, 1, 1, "20200902"),
    DEEP_FM_E2E_DPA_COST_v010("deep_fm_e2e_dpa_cost_v010", "deep_fm_e2e_dpa_cost_v010", true, false, 1, 1, "20200820"),
    DEEP_FM_E2E_DPA_COST_NSDK_v010("deep_fm_e2e_dpa_cost_nsdk_v010", "deep_fm_e2e_dpa_cost_nsdk_v010", true, false, 1, 1, "20200822"),
    DEEP_FM_E2E_DPA_COST_SDK_v010("deep_fm_e2e_dpa_cost_sdk_v010", "deep_fm_e2e_dpa_cost_sdk_v010", true, false, 1, 1, "20200822"),
    DEEP_FM_E2E_DPA_JOIN_v001("deep_fm_e2e_dpa_join_v001", "deep_fm_e2e_dpa_join_v001", true, false, 1, 1, "20200817"),
    DEEP_FM_E2E_DPA_JOIN_v002("deep_fm_e2e_dpa_join_v002", "deep_fm_e2e_dpa_join_v002", true, false, 1, 1, "20200817"),
    DEEP_FM_E2E_DPA_JOIN_v001_NS("deep_fm_e2e_dpa_join_v001_ns", "deep_fm_e2e_dpa_join_v001_ns", true, false, 1, 1, "20200820"),
    DEEP_FM_E2E_DPA_JOIN_v003("deep_fm_e2e_dpa_join_v003", "deep_fm_e2e_dpa_join_v003", true, false, 1, 1, "20200820"),
    DEEP_FM_E2E_DPA_INTERCEPT_COST_v001("deep_fm_e2e_dpa_intercept_cost_v001", "deep_fm_e2e_dpa_intercept_cost_v001", true, false, 1, 1, "20200902"),
    DEEP_FM_E2E_DPA_INTERCEPT_COST_v002("deep_fm_e2e_dpa_intercept_cost_v002", "deep_fm_e2e_dpa_intercept_cost_v002", true, false, 1, 1, "20200914"),
    /**
     * Unlike the other DEEP_FM entries, which pass true for isCtr, this one passes false.
     */
    DEEP_FM_E2E_BCVR_v001("deep_fm_e2e_bcvr_v001", "deep_fm_e2e_bcvr_v001", false, false, 1, 1, "20200622"),
    //离线学习
    FTRL_FM_BCVR_OFFLINE_MODEL_v001("mid_ftrl_fm_bcvr_offline_v001", "ps_ftrl_fm_bcvr_offline_v001", false, false, 1, 1, "20201124"),
    /**
     * The DCVR coder constants pass false for isCtr, like the BCVR and CVR groups.
     */
    FTRL_CODER_DCVR_MODEL_v101("mid_ftrl_coder_dcvr_v101", "coder_dcvr_v101_0617", false, false, 1, 1, "20200615"),
    FTRL_CODER_DCVR_MODEL_v102("mid_ftrl_coder_dcvr_v102", "coder_dcvr_v102_0617", false, false, 1, 1, "20200615"),
    FTRL_CODER_DCVR_MODEL_v103("mid_ftrl_coder_dcvr_v103", "coder_bcvr_v103_0831", false, false, 1, 1, "20200831"),


    /**
     * The five material constants from here through v005 pass 0.25 as the ratio, so
     * getNegativeSampleRatio() returns 0.25 for them; the only other constant with 0.25 is
     * FTRL_FM_MATERIAL_MODEL_BASE further down.
     */
    FTRL_FM_MATERIAL_MODEL_v001("mid_ftrl_fm_material_v001", "fm_material_v001_0722", true, false, 1, 0.25, "20220722"),
    FTRL_FM_MATERIAL_MODEL_v002("mid_ftrl_fm_material_v002", "fm_material_v002_0723", true, false, 1, 0.25, "20220723"),
    FTRL_FM_MATERIAL_MODEL_v003("mid_ftrl_fm_material_v003", "fm_material_v003_0803", true, false, 1, 0.25, "20220803"),
    FTRL_FM_MATERIAL_MODEL_v004("mid_ftrl_fm_material_v004_0819", "fm_material_v004_0819", true, false, 1, 0.25, "20220819"),
    FTRL_FM_MATERIAL_MODEL_v005("mid_ftrl_fm_material_v005_1", "fm_material_v005_0810_1", true, false, 1, 0.25, "20220810"),
    /**
     * The index strings of v006 to v008 name a different suffix than the constants themselves and
     * differ from each other only in their last segment, so the constant name gives no guide to
     * the strings.
     */
    FTRL_FM_MATERIAL_MODEL_v006("ftrl_fm_material_v008_emb16", "ps_fm_material_v008_emb16", true, false, 1, 1, "20220911"),
    FTRL_FM_MATERIAL_MODEL_v007("ftrl_fm_material_v008_emb32", "ps_fm_material_v008_emb32", true, false, 1, 1, "20220911"),
    FTRL_FM_MATERIAL_MODEL_v008("ftrl_fm_material_v008_emb6", "ps_fm_material_v008_emb6", true, false, 1, 1, "20220911"),

    FTRL_FM_MATERIAL_MODEL_v009("ftrl_fm_material_v010_emb16", "ps_fm_material_v010_emb16", true, false, 1, 1, "20220910"),
    FTRL_FM_MATERIAL_MODEL_v010("ftrl_fm_material_slot_v010_1", "ps_fm_material_slot_v010_1", true, false, 1, 1, "20220827"),
    /**
     * Constant names need not end in a plain suffix number; any legal Java identifier works, and
     * the desc records the variant in prose.
     */
    FTRL_FM_MATERIAL_MODEL_v010_bs1024("ftrl_fm_material_slot_v010_bs1024", "ps_fm_material_slot_v010_bs1024", true, false, 1, 1, "v010, batch size 1024"),
    FTRL_FM_MATERIAL_MODEL_v010_train_test("ftrl_fm_material_slot_v010_train_test", "ps_fm_material_slot_v010_train_test", true, false, 1, 1, "v010, train/test run"),
    FTRL_FM_MATERIAL_MODEL_v011("ftrl_fm_material_v010_1029", "ps_fm_material_v010_1029", true, false, 1, 1, "20201029"),
    FTRL_FM_MATERIAL_MODEL_v012("ftrl_fm_material_v012_1029", "ps_fm_material_v012_1029", true, false, 1, 1, "20201029"),
    FTRL_FM_MATERIAL_MODEL_v014("ftrl_fm_material_v014_1029", "ps_fm_material_v014_1029", true, false, 1, 1, "20201029"),

    /**
     * MERGED and MERGED_v001 are separate constants with distinct strings, so removing or renaming
     * one does not affect the other.
     */
    FTRL_FM_MATERIAL_MODEL_MERGED("ftrl_fm_material_merged_v001", "ps_ftrl_fm_material_merged_v001", true, false, 1, 1, "20200914"),
    FTRL_FM_MATERIAL_MODEL_MERGED_v001("ftrl_fm_material_merged_fl_v001", "ps_ftrl_fm_material_merged_fl_v001", true, false, 1, 1, "20201009"),
    FTRL_FM_MATERIAL_MODEL_INACTIVE_v001("ftrl_fm_material_inactive_fl_v001", "ps_ftrl_fm_material_inactive_fl_v001", true, false, 1, 1, "20201015"),
    FTRL_FM_MATERIAL_MODEL_INACTIVE_v002("ftrl_fm_material_inactive_fl_v002", "ps_ftrl_fm_material_inactive_fl_v002", true, false, 1, 1, "20201015"),
    FTRL_FM_MATERIAL_MODEL_INACTIVE_v003("ftrl_fm_material_inactive_fl_v003", "ps_ftrl_fm_material_inactive_fl_v003", true, false, 1, 1, "20201019"),

    /**
     * The last constant using 0.25 as its ratio; all material entries after it go back to 1.0.
     */
    FTRL_FM_MATERIAL_MODEL_BASE("ftrl_fm_material_base_0910", "ps_fm_material_base_0910", true, false, 1, 0.25, "20220910"),

    FTRL_FM_MATERIAL_ADVERT_v001("ftrl_fm_material_advert_v002", "ps_fm_material_advert_v002", true, false, 1, 1, "20220924"),
    /**
     * The only FFM constant outside the FFM groups, and it too passes type 2, which keeps the rule
     * that type 2 appears exactly on constants whose names contain FFM.
     */
    FTRL_FFM_MATERIAL_ADVERT_v001("ftrl_ffm_material_advert_v001", "ps_ffm_material_advert_v001", true, false, 2, 1, "20220915"),
    FTRL_FM_MATERIAL_Pairwise_v001("ftrl_fm_material_pairwise_v010", "ps_fm_material_pairwise_v010", true, false, 1, 1, "20220929"),
    FTRL_MATERIAL_CODER_CTR_MODEL_new("mid_ftrl_material_coder_ctr_new", "coder_ctr_origin_0916", true, false, 1, 1, "20220916"),

    //pairwise排序 广告主再训练
    FTRL_FM_MATERIAL_ADVERT_Pairwise_v001("ftrl_fm_material_advert_pairwise_v001", "ps_fm_material_advert_pairwise_v001", true, false, 1, 1, "20220924"),
    FTRL_FM_MATERIAL_ADVERT_v002("ftrl_fm_material_advert_v002_1009", "ps_fm_material_advert_v002_1009", true, false, 1, 1, "20201009"),
    FTRL_FM_API_MATERIAL_MODEL_v001("ftrl_fm_api_material_slot_v001", "ps_fm_api_material_slot_v001", true, false, 1, 1, "20201201"),
    /**
     * The advert id constants pass false for isCtr even though they sit among material entries
     * that pass true.
     */
    FTRL_FM_ADVERT_NEW_ID_v001("ftrl_fm_advert_new_id_v001_1202", "ps_fm_advert_new_id_v001_1202", false, false, 1, 1, "20201202"),
    FTRL_FM_ADVERT_NEW_ID_COM_v001("ftrl_fm_advert_new_id_com_v001_1203", "ps_fm_advert_new_id_com_v001_1203", false, false, 1, 1, "20201203"),
    FTRL_FM_ADVERT_NEW_ID_COM_v002("ftrl_fm_advert_new_id_com_v001_1204", "ps_fm_advert_new_id_com_v001_1204", false, false, 1, 1, "20201204"),
    FTRL_FM_ADVERT_NEW_ID_COM_v003("ftrl_fm_advert_new_id_com_v001_1204_2", "ps_fm_advert_new_id_com_v001_1204_2", false, false, 1, 1, "20201204_2"),
    FTRL_FM_ADVERT_NEW_ID_COM_v004("ftrl_fm_advert_new_id_com_v001_1207", "ps_fm_advert_new_id_com_v001_1207", false, false, 1, 1, "20201207"),
    FTRL_FM_ADVERT_NEW_ID_v0011("ftrl_fm_advert_new_id_v001_1123_11", "ps_fm_advert_new_id_v001_1123_11", false, false, 1, 1, "20201123_11"),
    FTRL_FM_ADVERT_NEW_ID_v0012("ftrl_fm_advert_new_id_v001_1130", "ps_fm_advert_new_id_v001_1130", false, false, 1, 1, "20201130"),
    FTRL_FM_ADVERT_NEW_ID_v0013("ftrl_fm_advert_new_id_v001_1201", "ps_fm_advert_new_id_v001_1201", false, false, 1, 1, "20201201"),
    FTRL_FM_ADVERT_NEW_ID_v002("ftrl_fm_advert_id_v001_1203", "ps_fm_advert_id_v001_1203", false, false, 1, 1, "20201203"),
    FTRL_FM_ADVERT_NEW_ID_v002_1("ftrl_fm_advert_id_v001_1204", "ps_fm_advert_id_v001_1204", false, false, 1, 1, "20201204"),
    FTRL_FM_ADVERT_NEW_ID_v002_2("ftrl_fm_advert_id_v001_1204_2", "ps_fm_advert_id_v001_1204_2", false, false, 1, 1, "20201204_2"),
    /**
     * Declaration order here does not follow the name suffix (v005 precedes v003 and v004), so
     * ordinals for this block are fixed by position alone.
     */
    FTRL_FM_ADVERT_NEW_ID_v005("ftrl_fm_advert_id_v001_1207", "ps_fm_advert_id_v001_1207", false, false, 1, 1, "20201207"),
    FTRL_FM_ADVERT_NEW_ID_v003("ftrl_fm_advert_id_v001_1125_3", "ps_fm_advert_id_v001_1125_3", false, false, 1, 1, "20201125_3"),
    FTRL_FM_ADVERT_NEW_ID_v004("ftrl_fm_advert_id_v001_1202", "ps_fm_advert_id_v001_1202", false, false, 1, 1, "20201202"),


    /**
     * The NEW and NEWOF BCVR constants follow the usual BCVR settings: false isCtr, type 1 and
     * ratio 1.0.
     */
    FTRL_FM_BCVR_NEW_v000("mid_ftrl_fm_bcvr_new_v000", "fm_bcvr_new_v000_1207", false, false, 1, 1, "20201207"),
    FTRL_FM_BCVR_NEW_v001("mid_ftrl_fm_bcvr_new_v001", "fm_bcvr_new_v001_1207", false, false, 1, 1, "20201207"),
    FTRL_FM_BCVR_NEWOF_v000("mid_ftrl_fm_bcvr_newof_v000", "fm_bcvr_newof_v000_1211", false, false, 1, 1, "20201211"),
    FTRL_FM_BCVR_NEWOF_v001("mid_ftrl_fm_bcvr_newof_v001", "fm_bcvr_newof_v001_1211", false, false, 1, 1, "20201211"),
    FTRL_FM_BCVR_NEWOF_v002("mid_ftrl_fm_bcvr_newof_v002", "fm_bcvr_newof_v002_1216", false, false, 1, 1, "20201216"),
    FTRL_FM_BCVR_NEWOF_v003("mid_ftrl_fm_bcvr_newof_v003", "fm_bcvr_newof_v003_1221", false, false, 1, 1, "20201221"),
    FTRL_FM_BCVR_NEWOF_v004("mid_ftrl_fm_bcvr_newof_v004", "fm_bcvr_newof_v004_1231", false, false, 1, 1, "20201231"),
    FTRL_FM_BCVR_NEWOF_v005("mid_ftrl_fm_bcvr_newof_v005", "fm_bcvr_newof_v005_1231", false, false, 1, 1, "20201231"),
    FTRL_FM_BCVR_NEWOF_v006("mid_ftrl_fm_bcvr_newof_v006", "fm_bcvr_newof_v006_0104", false, false, 1, 1, "20200104"),
    FTRL_FM_BCVR_NEWOF_v007("mid_ftrl_fm_bcvr_newof_v007", "fm_bcvr_newof_v007_0104", false, false, 1, 1, "20200104"),
    /**
     * These two NEWOF constants have CTR in their names but pass false for isCtr, so getIsCtr()
     * returns false for both.
     */
    FTRL_FM_CTR_NEWOF_v000("mid_ftrl_fm_ctr_newof_v000", "fm_ctr_newof_v000_1211", false, false, 1, 1, "20201211"),
    FTRL_FM_CTR_NEWOF_v001("mid_ftrl_fm_ctr_newof_v001", "fm_ctr_newof_v001_1211", false, false, 1, 1, "20201211"),
    /**
     * The EXP pairs split on isCtr: the CTR constants pass true and the CVR constants pass false,
     * with all other numeric settings equal.
     */
    FTRL_FM_CTR_EXP_MODEL_v000("mid_ftrl_fm_ctr_exp_v000", "fm_ctr_exp_v000_1119", true, false, 1, 1, "20201119"),
    FTRL_FM_CTR_EXP_MODEL_v001("mid_ftrl_fm_ctr_exp_v001", "fm_ctr_exp_v001_1119", true, false, 1, 1, "20201119"),
    FTRL_FM_CVR_EXP_MODEL_v000("mid_ftrl_fm_cvr_exp_v000", "fm_cvr_exp_v000_1119", false, false, 1, 1, "20201119"),
    FTRL_FM_CVR_EXP_MODEL_v001("mid_ftrl_fm_cvr_exp_v001", "fm_cvr_exp_v001_1119", false, false, 1, 1, "20201119"),
    /**
     * STAT_EXP_MODEL_v001 is configured like a CVR entry, with false for both flags, type 1 and
     * ratio 1.0.
     */
    STAT_EXP_MODEL_v001("stat_exp_model_v001", "stat_exp_model_v001_1119", false, false, 1, 1, "20201122"),

    FTRL_FM_DP_MODEL_v001("ftrl_fm_dp_fl_v001", "ps_ftrl_fm_dp_fl_v001", true, false, 1, 1, "20201015"),
    FTRL_FM_DP_MODEL_v002("ftrl_fm_dp_fl_v002", "ps_ftrl_fm_dp_fl_v002", true, false, 1, 1, "20201015"),
    FTRL_FM_DP_MODEL_v003("ftrl_fm_dp_fl_v003", "ps_ftrl_fm_dp_fl_v003", true, false, 1, 1, "20201015"),
    FTRL_FM_DP_MODEL_v004("ftrl_fm_dp_fl_v004", "ps_ftrl_fm_dp_fl_v004", true, false, 1, 1, "20201015"),
    FTRL_FM_DP_MODEL_v005("ftrl_fm_dp_fl_v005", "ps_ftrl_fm_dp_fl_v005", true, false, 1, 1, "20201015"),
    FTRL_FM_DP_MODEL_v006("ftrl_fm_dp_fl_v006", "ps_ftrl_fm_dp_fl_v006", true, false, 1, 1, "20201015"),
    FTRL_FM_DP_MODEL_v007("ftrl_fm_dp_fl_v007", "ps_ftrl_fm_dp_fl_v007", true, false, 1, 1, "20201015"),
    FTRL_FM_DP_MODEL_v008("ftrl_fm_dp_fl_v008", "ps_ftrl_fm_dp_fl_v008", true, false, 1, 1, "20201015"),
    /**
     * This constant reuses the index of FTRL_FM_DP_MODEL_v001 but has its own psIndex, so index
     * alone cannot tell these two apart while psIndex can.
     */
    FTRL_FM_DP_PRE_MODEL_v001("ftrl_fm_dp_fl_v001", "ps_ftrl_fm_dp_fl_pre_v001", true, false, 1, 1, "20201015"),
    FTRL_FM_DP_JOIN_MODEL_v001("ftrl_fm_dp_join_v000", "ps_ftrl_fm_dp_join_v000", true, false, 1, 1, "20201024"),
    /**
     * The last constant carries no trailing comma and the semicolon follows on the next line;
     * adding a constant after it needs a comma here, and any constant added anywhere must supply
     * all seven arguments.
     */
    FTRL_FM_DP_JOIN_MODEL_v002("ftrl_fm_dp_join_v001", "ps_ftrl_fm_dp_join_v001", true, false, 1, 1, "20201024")
    ;

    /**
     * The key returned by getIndex(). It is not final, but no method in this enum assigns it after
     * the constructor, and because each constant is a single shared instance any change would be
     * seen by every user.
     */
    private String index;
    /**
     * The second key, returned by getPsIndex(); as noted above it can repeat across constants and
     * cannot be derived from index.
     */
    private String psIndex;
    /**
     * Set per constant and returned unchanged by getIsCtr(); it does not follow from the constant
     * name.
     */
    private boolean isCtr;
    /**
     * True on three constants only, the three v009 entries of the CTR, CVR and BCVR groups.
     */
    private boolean isDisplay;
    /**
     * Holds 1 or 2 in every constant; 2 appears exactly on the thirteen constants whose names
     * contain FFM.
     */
    private int type;
    /**
     * Values used in this enum are 1.0, 0.5, 0.25 and 0.1; the constructor accepts any double
     * without checking it, so zero, negative or values above 1 would also be stored as given.
     */
    private double negativeSampleRatio;
    /**
     * Free text with no fixed format: it may hold a stamp, tags after commas, Chinese or English
     * prose, or be empty.
     */
    private String desc;

    /**
     * Enum constructors are implicitly private, so only the constant list above calls this.
     * Because arguments are positional and adjacent parameters share a type (two Strings, then two
     * booleans), swapping them compiles silently; an int literal such as 1 passed for
     * negativeSampleRatio widens to 1.0.
     */
    ModelKeyEnum(String index, String psIndex, boolean isCtr, boolean isDisplay, int type, double negativeSampleRatio, String desc) {
        this.index = index;
        this.psIndex = psIndex;
        this.isCtr = isCtr;
        this.isDisplay = isDisplay;
        this.type = type;
        this.negativeSampleRatio = negativeSampleRatio;
        this.desc = desc;
    }

    /**
     * Returns the stored string as is; there is no reverse lookup here, so finding a constant by
     * index means iterating values() and comparing, keeping in mind that some index values repeat.
     */
    public String getIndex() {
        return index;
    }
    /**
     * Returns the stored psIndex string; duplicates exist, so a match on psIndex alone may not
     * identify a single constant.
     */
    public String getPsIndex() {
        return psIndex;
    }
    /**
     * Reads the isCtr flag only; the method name adds a get prefix in front of the is in the field
     * name.
     */
    public boolean getIsCtr() {
        return isCtr;
    }
    /**
     * Returns true only for the three v009 constants.
     */
    public boolean getIsDisplay() {return isDisplay;}
    /**
     * Returns 1 or 2; see the field comment for which constants use 2.
     */
    public int getType() {
        return type;
    }
    /**
     * Returns the ratio exactly as passed to the constructor, for example 0.5 for
     * FTRL_FM_BCVR_MODEL_v210 and 1.0 for most constants.
     */
    public double getNegativeSampleRatio() {return negativeSampleRatio;}
    /**
     * Returns desc verbatim, including the empty string for the four FFM BCVR constants that pass
     * one.
     */
    public String getDesc() {  return desc;}

}
