/*
 * Holds fixed hyperparameter sets for FM and FFM models trained with FTRL, and links model keys to
 * them. Each set is built once as a public static field when the class initializes, passing nine
 * constructor arguments in the order given by the trailing comments. The static block then puts
 * these sets into two HashMaps, keyed by the string each ModelKeyEnum constant returns from
 * getPsIndex: hParamsMap holds FM sets and hParamsMapFFM holds FFM sets. Callers read a set
 * through getHParams or getHParamsFFM, which return null for a key that was never put. Many keys
 * share one set object, so the maps hold shared references, not a copy per model.
 */
package cn.com.talrevex.nezha.compute.biz.constant.model;

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum;
import cn.com.talrevex.nezha.compute.mllib.ffm.ftrl.FFMFTRLHyperParams;
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.FMFTRLHyperParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 超参数列表
 * 基本原则:
 * 1. 一组模型的参数尽量保持统一
 * 2. 记得放到map中
 */
public class HParamsConstant {
    /**
     * Alpha 0.5, 6 factors, mini_batch_size 1 and decay 1.0. Of the FM sets here it is the only
     * one whose l2 and decay are both exactly 1.0. The v001 and v006 keys map to it.
     */
    public static FMFTRLHyperParams HP_002 = new FMFTRLHyperParams(
            0.5,      //alpha
            1.0,      //beta
            6,        //factors
            0.00001,  //init
            0.01,     //l1
            1.0,      //l2
            1.0,      //factors_lambda
            1,        //mini_batch_size
            1.0);     //decay


    /**
     * Differs from HP_002 in three values: alpha 0.1 instead of 0.5, l2 0.9999999 instead of 1.0,
     * and decay 0.1 instead of 1.0. The static block registers it only for the CTR and CVR v005
     * keys.
     */
    public static FMFTRLHyperParams HP_003 = new FMFTRLHyperParams(
            0.1,      //alpha
            1.0,      //beta
            6,        //factors
            0.00001,  //init
            0.01,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            1,        //mini_batch_size
            0.1);     //decay

    /**
     * Alpha 0.5, mini_batch_size 50, decay 0.8. Its nine values match HP_005, HP_ADX_001 and
     * HP_ZZ_001 argument for argument. Each is still a separate object, so editing this
     * initializer retunes only the keys mapped to HP_004, such as v002, v003, v007 and the 5xx,
     * 6xx, 7xx and 8xx series.
     */
    public static FMFTRLHyperParams HP_004 = new FMFTRLHyperParams(
            0.5,      //alpha
            1.0,      //beta
            6,        //factors
            0.00001,  //init
            0.01,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            50,       //mini_batch_size
            0.8);     //decay

    /**
     * Argument for argument the same as HP_004, but a distinct object. Keys mapped here keep their
     * values if HP_004 is changed, and the reverse also holds.
     */
    public static FMFTRLHyperParams HP_005 = new FMFTRLHyperParams(
            0.5,      //alpha
            1.0,      //beta
            6,        //factors
            0.00001,  //init
            0.01,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            50,       //mini_batch_size
            0.8);     //decay

    /**
     * Same as HP_005 except alpha 0.1 instead of 0.5 and init 0.0001, ten times HP_005's 0.00001.
     * The material, advert, API, DP and inactive keys map to it, as do CTR/BCVR v803 and BCVR
     * v013.
     */
    public static FMFTRLHyperParams HP_006 = new FMFTRLHyperParams(
            0.1,      //alpha
            1.0,      //beta
            6,        //factors
            0.0001,  //init
            0.01,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            50,       //mini_batch_size
            0.8);     //decay

    /**
     * Same as HP_006 except init is raised again tenfold, from 0.0001 to 0.001. The static block
     * puts it only for the CTR and BCVR v804 keys.
     */
    public static FMFTRLHyperParams HP_007 = new FMFTRLHyperParams(
            0.1,      //alpha
            1.0,      //beta
            6,        //factors
            0.001,  //init
            0.01,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            50,       //mini_batch_size
            0.8);     //decay  训练衰减

    /**
     * Uses a larger model and batch than the sets above: 16 factors instead of 6, l1 0.1 instead
     * of 0.01, and mini_batch_size 1024 instead of 50, with alpha 0.1 and init 0.0001. MATERIAL
     * v006 and v009 map to it.
     */
    public static FMFTRLHyperParams HP_009_tes= new FMFTRLHyperParams(
            0.1,      //alpha
            1.0,      //beta
            16,        //factors
            0.0001,  //init
            0.1,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            1024,       //mini_batch_size
            0.8);     //decay  训练衰减

    /**
     * Same as HP_009_tes except factors doubles from 16 to 32. MATERIAL v007 and MATERIAL_BASE map
     * to it.
     */
    public static FMFTRLHyperParams HP_010_tes= new FMFTRLHyperParams(
            0.1,      //alpha
            1.0,      //beta
            32,        //factors
            0.0001,  //init
            0.1,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            1024,       //mini_batch_size
            0.8);     //decay  训练衰减

    /**
     * Same as HP_009_tes except alpha drops tenfold from 0.1 to 0.01, with 16 factors.
     */
    public static FMFTRLHyperParams HP_011_tes= new FMFTRLHyperParams(
            0.01,      //alpha
            1.0,      //beta
            16,        //factors
            0.0001,  //init
            0.1,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            1024,       //mini_batch_size
            0.8);     //decay  训练衰减

    /**
     * Same as HP_010_tes except alpha is 0.01, so it pairs with HP_011_tes the way HP_010_tes
     * pairs with HP_009_tes: same alpha, factors 32 instead of 16.
     */
    public static FMFTRLHyperParams HP_012_tes= new FMFTRLHyperParams(
            0.01,      //alpha
            1.0,      //beta
            32,        //factors
            0.0001,  //init
            0.1,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            1024,       //mini_batch_size
            0.8);     //decay  训练衰减

    /**
     * Among the FM sets it is the only one with factors_lambda below 1.0 (0.999999). It also
     * combines l2 1.0 with mini_batch_size 10 and decay 0.1. The three *_MODEL_test keys map to
     * it.
     */
    public static FMFTRLHyperParams HP_test = new FMFTRLHyperParams(
            0.1,      //alpha
            1.0,      //beta
            6,        //factors
            0.00001,  //init
            0.01,     //l1
            1.0,      //l2
            0.999999,      //factors_lambda
            10,       //mini_batch_size
            0.1);     //decay

    /**
     * An FFMFTRLHyperParams with the same nine values as HP_002. Its type differs from the FM
     * sets, so the compiler only allows it into hParamsMapFFM, never into hParamsMap.
     */
    public static FFMFTRLHyperParams HP_FFM_002 = new FFMFTRLHyperParams(
            0.5,      //alpha
            1.0,      //beta
            6,        //factors
            0.00001,  //init
            0.01,     //l1
            1.0,      //l2
            1.0,      //factors_lambda
            1,        //mini_batch_size
            1.0);     //decay

    /**
     * FFM set with the same values as HP_003: alpha 0.1, l2 0.9999999, mini_batch_size 1 and decay
     * 0.1.
     */
    public static FFMFTRLHyperParams HP_FFM_003 = new FFMFTRLHyperParams(
            0.1,      //alpha
            1.0,      //beta
            6,        //factors
            0.00001,  //init
            0.01,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            1,        //mini_batch_size
            0.1);     //decay

    /**
     * FFM set with the same values as HP_004. HP_FFM_005 and HP_FFM_300 carry these same nine
     * values as separate objects.
     */
    public static FFMFTRLHyperParams HP_FFM_004 = new FFMFTRLHyperParams(
            0.5,      //alpha
            1.0,      //beta
            6,        //factors
            0.00001,  //init
            0.01,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            50,       //mini_batch_size
            0.8);     //decay

    /**
     * Identical in every argument to HP_FFM_004 and HP_FFM_300.
     */
    public static FFMFTRLHyperParams HP_FFM_005 = new FFMFTRLHyperParams(
            0.5,      //alpha
            1.0,      //beta
            6,        //factors
            0.00001,  //init
            0.01,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            50,       //mini_batch_size
            0.8);     //decay

    /**
     * Same as HP_FFM_004 except factors is 3 instead of 6. FFM v001 and v004 map to it, as does
     * the FFM material advert key.
     */
    public static FFMFTRLHyperParams HP_FFM_200 = new FFMFTRLHyperParams(
            0.5,      //alpha
            1.0,      //beta
            3,        //factors
            0.00001,  //init
            0.01,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            50,       //mini_batch_size
            0.8);     //decay

    /**
     * Identical in every argument to HP_FFM_004. The name's number does not change any value.
     */
    public static FFMFTRLHyperParams HP_FFM_300 = new FFMFTRLHyperParams(
            0.5,      //alpha
            1.0,      //beta
            6,        //factors
            0.00001,  //init
            0.01,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            50,       //mini_batch_size
            0.8);     //decay

    /**
     * Same as HP_FFM_200, with 3 factors, except mini_batch_size doubles from 50 to 100. FFM v002
     * and v003 map to it.
     */
    public static FFMFTRLHyperParams HP_FFM_400 = new FFMFTRLHyperParams(
            0.5,      //alpha
            1.0,      //beta
            3,        //factors
            0.00001,  //init
            0.01,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            100,       //mini_batch_size
            0.8);     //decay

    /**
     * Same values as HP_005, kept in its own object so that every ADX CTR key and the ADX_PD key
     * can be retuned here without touching the non-ADX models.
     */
    public static FMFTRLHyperParams HP_ADX_001 = new FMFTRLHyperParams(
            0.5,      //alpha
            1.0,      //beta
            6,        //factors
            0.00001,  //init
            0.01,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            50,       //mini_batch_size
            0.8);     //decay

    /**
     * Differs from HP_ADX_001 in two values: alpha 0.1 instead of 0.5 and mini_batch_size 1024
     * instead of 50. Only the three ADX CVR keys use it.
     */
    public static FMFTRLHyperParams HP_ADX_002 = new FMFTRLHyperParams(
            0.1,      //alpha
            1.0,      //beta
            6,        //factors
            0.00001,  //init
            0.01,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            1024,       //mini_batch_size
            0.8);     //decay

    /**
     * Same values as HP_005, held apart for the two ZZ keys so they can be changed alone.
     */
    public static FMFTRLHyperParams HP_ZZ_001 = new FMFTRLHyperParams(
            0.5,      //alpha
            1.0,      //beta
            6,        //factors
            0.00001,  //init
            0.01,     //l1
            0.9999999,      //l2
            1.0,      //factors_lambda
            50,       //mini_batch_size
            0.8);     //decay  # 训练衰减

    // 建立模型与参数的关系
    public static Map<String, FMFTRLHyperParams> hParamsMap = new HashMap<>();
    /**
     * FFM sets get their own map because its value type is FFMFTRLHyperParams. Both maps are
     * public, non-final and mutable, so code elsewhere can add, replace or remove entries after
     * class initialization, and each lookup sees whatever is in the map at call time.
     */
    public static Map<String, FFMFTRLHyperParams> hParamsMapFFM = new HashMap<>();
    static {
        // Java runs this static block once, after the field initializers above it in textual
        // order. That is why every HP_ field is already assigned when it is put here; a set
        // declared below this block would still be null at this point. A HashMap keeps one entry
        // per key. If one key is put twice, or two enum constants return the same getPsIndex
        // string, the later put replaces the earlier value without any error.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v001.getPsIndex(), HP_002);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v001.getPsIndex(), HP_002);
        // v002 and v003 move to HP_004, with mini_batch_size 50 and decay 0.8, while v001 above
        // uses HP_002, with batch size 1 and decay 1.0.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v002.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v002.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v002.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v003.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v003.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v004.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v004.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v004.getPsIndex(), HP_005);
        // v005 is the only version given HP_003 (alpha 0.1, decay 0.1). v006 right after goes back
        // to HP_002.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v005.getPsIndex(), HP_003);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v005.getPsIndex(), HP_003);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v006.getPsIndex(), HP_002);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v006.getPsIndex(), HP_002);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v006.getPsIndex(), HP_002);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v007.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v007.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v007.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v008.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v008.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v008.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v009.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v009.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v009.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v010.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v010.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v010.getPsIndex(), HP_005);
        // From here the large BCVR and CTR runs all take HP_005. Their values match HP_004, but
        // the keys are tied to HP_005's object, so changing HP_004 alone leaves them as they are.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v016.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v017.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v016.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v017.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_MT_v001.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v100.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v100.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v101.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v101.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v201.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v202.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v203.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v204.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v205.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v206.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v207.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v208.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v209.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v210.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v211.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v212.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v213.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v214.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v215.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v216.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v217.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v218.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v220.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v221.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v222.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v223.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v224.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v225.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v226.getPsIndex(), HP_005);

        // The NEWOF keys use the same HP_005 object as the neighboring model versions; they do not
        // have a set of their own.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_NEWOF_v000.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_NEWOF_v001.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_NEWOF_v002.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_NEWOF_v003.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_NEWOF_v004.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_NEWOF_v005.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_NEWOF_v006.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_NEWOF_v007.getPsIndex(), HP_005);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_NEWOF_v000.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_NEWOF_v001.getPsIndex(), HP_005);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_NEW_v000.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_NEW_v001.getPsIndex(), HP_005);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v223.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v224.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v225.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v226.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v102.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v102.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v011.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v011.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v011.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v012.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v012.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v012.getPsIndex(), HP_005);
        // The three test keys take HP_test. It is the one FM set with factors_lambda 0.999999 and
        // mini_batch_size 10, so these keys train differently from the versioned ones.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_test.getPsIndex(), HP_test);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_test.getPsIndex(), HP_test);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_test.getPsIndex(), HP_test);

        // The 6xx, 5xx, 7xx and 80x keys take HP_004. Its values currently equal HP_005's, so
        // moving a key between the two changes nothing until one of the two objects is edited.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v603.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v603.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v603.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v610.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v610.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v610.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v611.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v611.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v611.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v612.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v612.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v612.getPsIndex(), HP_004);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v501.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v501.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v501.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v502.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v502.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v502.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v701.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v701.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v701.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v702.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_MODEL_v702.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v702.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v703.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v703.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v704.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v704.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v801.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v801.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v802.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v802.getPsIndex(), HP_004);
        // v803 and v804 depart from HP_004. HP_006 and HP_007 both use alpha 0.1 and differ only
        // in init, 0.0001 against 0.001, so these two versions vary just the starting scale.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v803.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v803.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v804.getPsIndex(), HP_007);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v804.getPsIndex(), HP_007);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v805.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v805.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v806.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v806.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v809.getPsIndex(), HP_004);
        // CTR and BCVR v013 take different sets. CTR gets HP_005 with alpha 0.5 and init 0.00001;
        // BCVR gets HP_006 with alpha 0.1 and init 0.0001.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v013.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v013.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v014.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v014.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v015.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v015.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v332.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v333.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v334.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v335.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v336.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v337.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v338.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v341.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v338.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v341.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v339.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v340.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v342.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v343.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v344.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v345.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_NEW_v345.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v346.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v347.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v349.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v351.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v351.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v360.getPsIndex(), HP_005);
        // FTRL_FM_CTR_MODEL_v338 was already put a few lines above with HP_005. This put
        // overwrites that entry with the same object, so the map is unchanged. If only one of the
        // two lines is edited, this later one decides the value.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v338.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v339.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v342.getPsIndex(), HP_005);
        // BCVR v401 takes HP_004 while the nearby keys take HP_005. Today the two hold equal
        // values.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v401.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v711.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v711.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v712.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v712.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v713.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v713.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v714.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v714.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_MODEL_v715.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v715.getPsIndex(), HP_005);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v807.getPsIndex(), HP_004);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v808.getPsIndex(), HP_004);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_MODEL_v809.getPsIndex(), HP_004);

        // These puts go to hParamsMapFFM. For these keys getHParams returns null; only
        // getHParamsFFM finds them.
        hParamsMapFFM.put(ModelKeyEnum.FTRL_FFM_CTR_MODEL_v001.getPsIndex(), HP_FFM_200);
        hParamsMapFFM.put(ModelKeyEnum.FTRL_FFM_CVR_MODEL_v001.getPsIndex(), HP_FFM_200);
        hParamsMapFFM.put(ModelKeyEnum.FTRL_FFM_BCVR_MODEL_v001.getPsIndex(), HP_FFM_200);
        hParamsMapFFM.put(ModelKeyEnum.FTRL_FFM_CTR_MODEL_v002.getPsIndex(), HP_FFM_400);
        hParamsMapFFM.put(ModelKeyEnum.FTRL_FFM_CVR_MODEL_v002.getPsIndex(), HP_FFM_400);
        hParamsMapFFM.put(ModelKeyEnum.FTRL_FFM_BCVR_MODEL_v002.getPsIndex(), HP_FFM_400);
        hParamsMapFFM.put(ModelKeyEnum.FTRL_FFM_CTR_MODEL_v003.getPsIndex(), HP_FFM_400);
        hParamsMapFFM.put(ModelKeyEnum.FTRL_FFM_CVR_MODEL_v003.getPsIndex(), HP_FFM_400);
        hParamsMapFFM.put(ModelKeyEnum.FTRL_FFM_BCVR_MODEL_v003.getPsIndex(), HP_FFM_400);
        hParamsMapFFM.put(ModelKeyEnum.FTRL_FFM_CTR_MODEL_v004.getPsIndex(), HP_FFM_200);
        hParamsMapFFM.put(ModelKeyEnum.FTRL_FFM_CVR_MODEL_v004.getPsIndex(), HP_FFM_200);
        hParamsMapFFM.put(ModelKeyEnum.FTRL_FFM_BCVR_MODEL_v004.getPsIndex(), HP_FFM_200);

        // Every ADX CTR key, v001 through v010, shares the one HP_ADX_001 object.
        hParamsMap.put(ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v001.getPsIndex(), HP_ADX_001);
        hParamsMap.put(ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v002.getPsIndex(), HP_ADX_001);
        hParamsMap.put(ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v003.getPsIndex(), HP_ADX_001);
        hParamsMap.put(ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v004.getPsIndex(), HP_ADX_001);

        hParamsMap.put(ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v005.getPsIndex(), HP_ADX_001);

        hParamsMap.put(ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v006.getPsIndex(), HP_ADX_001);
        hParamsMap.put(ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v007.getPsIndex(), HP_ADX_001);
        hParamsMap.put(ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v008.getPsIndex(), HP_ADX_001);
        hParamsMap.put(ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v009.getPsIndex(), HP_ADX_001);
        hParamsMap.put(ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v010.getPsIndex(), HP_ADX_001);

        // The ADX CVR keys use HP_ADX_002. Its mini_batch_size of 1024 and alpha of 0.1 set them
        // apart from the ADX CTR keys, which use 50 and 0.5.
        hParamsMap.put(ModelKeyEnum.ADX_FTRL_FM_CVR_MODEL_v001.getPsIndex(), HP_ADX_002);
        hParamsMap.put(ModelKeyEnum.ADX_FTRL_FM_CVR_MODEL_v002.getPsIndex(), HP_ADX_002);
        hParamsMap.put(ModelKeyEnum.ADX_FTRL_FM_CVR_MODEL_v003.getPsIndex(), HP_ADX_002);

        // The ADX_PD key reuses the ADX CTR set, not a set of its own.
        hParamsMap.put(ModelKeyEnum.ADX_PD_FTRL_FM_CTR_MODEL_v001.getPsIndex(), HP_ADX_001);

        // Both ZZ keys, CTR and BCVR, point at the same HP_ZZ_001 object.
        hParamsMap.put(ModelKeyEnum.ZZ_FTRL_FM_CTR_MODEL_v001.getPsIndex(), HP_ZZ_001);
        hParamsMap.put(ModelKeyEnum.ZZ_FTRL_FM_BCVR_MODEL_v001.getPsIndex(), HP_ZZ_001);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_DCVR_MODEL_v001.getPsIndex(), HP_005);


        // The material versions switch between four sets, so each key's set must be read line by
        // line. For example, v006 gets HP_009_tes (16 factors, batch 1024), v007 gets HP_010_tes
        // (32 factors), and v008 returns to HP_006 (6 factors, batch 50).
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v001.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v002.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v003.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v004.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v005.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v006.getPsIndex(), HP_009_tes);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v007.getPsIndex(), HP_010_tes);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v008.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v009.getPsIndex(), HP_009_tes);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v010.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v011.getPsIndex(), HP_006);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_MERGED.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_MERGED_v001.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v012.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v014.getPsIndex(), HP_006);

        // MATERIAL_BASE takes the 32-factor, batch-1024 set, not the HP_006 set used by the MERGED
        // and later material keys around it.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_BASE.getPsIndex(), HP_010_tes);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_ADVERT_v001.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_ADVERT_v002.getPsIndex(), HP_006);
        // This FFM registration sits among FM puts but lands in the separate FFM map. Where it
        // sits among the puts matters only when a key repeats, so this spot has no effect on the
        // result.
        hParamsMapFFM.put(ModelKeyEnum.FTRL_FFM_MATERIAL_ADVERT_v001.getPsIndex(), HP_FFM_200);


        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_Pairwise_v001.getPsIndex(), HP_006);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_ADVERT_Pairwise_v001.getPsIndex(), HP_006);


        // The API material key and the advert new-ID keys below all share the single HP_006
        // object.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_API_MATERIAL_MODEL_v001.getPsIndex(), HP_006);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v001.getPsIndex(), HP_006);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_COM_v001.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_COM_v002.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_COM_v003.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_COM_v004.getPsIndex(), HP_006);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v0011.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v0012.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v0013.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v002.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v002_1.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v002_2.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v005.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v003.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v004.getPsIndex(), HP_006);


        // The three INACTIVE material keys use HP_006 like the other material variants.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_INACTIVE_v001.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_INACTIVE_v002.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_INACTIVE_v003.getPsIndex(), HP_006);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_DP_MODEL_v001.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_DP_MODEL_v002.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_DP_MODEL_v003.getPsIndex(), HP_006);

        // The CTR and CVR EXP keys, v000 and v001, all use HP_005, the same object as the
        // versioned CTR/CVR models.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_EXP_MODEL_v000.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CTR_EXP_MODEL_v001.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_EXP_MODEL_v000.getPsIndex(), HP_005);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_CVR_EXP_MODEL_v001.getPsIndex(), HP_005);

        hParamsMap.put(ModelKeyEnum.FTRL_FM_BCVR_OFFLINE_MODEL_v001.getPsIndex(), HP_005);



        // DP v004 through v008 and the DP_PRE key continue the DP series on HP_006, the same set
        // DP v001 to v003 use.
        hParamsMap.put(ModelKeyEnum.FTRL_FM_DP_MODEL_v004.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_DP_MODEL_v005.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_DP_MODEL_v006.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_DP_MODEL_v007.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_DP_MODEL_v008.getPsIndex(), HP_006);
        hParamsMap.put(ModelKeyEnum.FTRL_FM_DP_PRE_MODEL_v001.getPsIndex(), HP_006);



    }

    /**
     * Looks up the FM set put under this key. getOrDefault with a null default returns the same as
     * get: the registered object, or null when the key is absent. Keys put only into the FFM map,
     * such as the FTRL_FFM ones, also return null here, so callers must check for null. The shared
     * object itself is returned, so any change made through it reaches every key mapped to it.
     */
    public static FMFTRLHyperParams getHParams(String featureModelId) {
        return hParamsMap.getOrDefault(featureModelId, null);
    }

    /**
     * Same lookup against hParamsMapFFM. A key registered only in the FM map returns null, for
     * example FTRL_FM_CTR_MODEL_v001, so the caller must pick the method that matches the model
     * type.
     */
    public static FFMFTRLHyperParams getHParamsFFM(String featureModelId) {
        return hParamsMapFFM.getOrDefault(featureModelId, null);
    }


}
