/*
 * Saves and loads FM and FFM model objects by a caller key, either as MongoDB documents or as
 * compressed Redis strings. Most methods turn the caller key into "nz_last_model_new_<key>_"
 * first, and the ADX save uses its own namespace. A Redis save serializes the model to JSON with
 * fastjson, compresses it with StringZIP and stores it with a one-week expiry, then updateTime
 * writes a companion timestamp key. A Redis read reverses that path: get, unzip, parse. The three
 * static clients are built once when the class loads and are shared by every method; the save and
 * read methods print and swallow exceptions, so a failure shows up as a null result or an
 * unwritten key rather than a thrown error.
 */
package cn.com.talrevex.nezha.compute.biz.bo;

import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.StringZIP;
import cn.com.talrevex.nezha.alg.model.FFM;
import cn.com.talrevex.nezha.alg.model.FM;
import cn.com.talrevex.nezha.compute.biz.conf.JedisPoolConf;
import cn.com.talrevex.nezha.compute.biz.conf.MongoDbConf;
import cn.com.talrevex.nezha.compute.biz.constant.ProjectConstant;
import cn.com.talrevex.nezha.compute.biz.constant.ps.PsConstant;
import cn.com.talrevex.nezha.compute.biz.utils.jedis.JedisUtil;
import cn.com.talrevex.nezha.compute.biz.utils.mongodb.MongoClientUtil;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StdModelSaveBo {

    /**
     * Built from MongoDbConf.config, which also supplies the database name on each read and write,
     * so the Mongo save and read methods reach the same database.
     */
    public static MongoClientUtil mongoClientUtil = new MongoClientUtil(MongoDbConf.config);
    /**
     * Redis client for the plain model keys, the ADX keys and the saved lists; the Jedis readers
     * below read only from this client.
     */
    public static JedisUtil jedisUtil = new JedisUtil(JedisPoolConf.jedisConfig);
    /**
     * Separate Redis client used only by the material savers, so a material model can't be read
     * back through getModelByKeyFromJedis, which reads jedisUtil.
     */
    public static JedisUtil materialJedisUtil = new JedisUtil(JedisPoolConf.materialJedisConfig);


    /**
     * Example: "ctr" becomes "nz_last_model_new_ctr_". The Mongo and Redis paths both use it, so
     * one caller key names the same model in either store.
     */
    private static String getLastModelKey(String modelKey) {
        return "nz_last_model_new_" + modelKey + "_";
    }
    /**
     * No trailing underscore here: "abc" becomes "TAE:ALGBID:MODEL:abc", and nothing in this class
     * reads keys of this form back.
     */
    private static String getADXModelKey(String modelKey) {
        return "TAE:ALGBID:MODEL:" + modelKey ;
    }


    /**
     * 直接存mongodb中的model
     * @param modelKey
     * @param model
     */
    public static void saveModelByKeyToMD(String modelKey, FM model) {
        if (AssertUtil.isAnyEmpty(modelKey, model)) {
            System.out.println("saveCTRLastModelByKeyToES empty,modelKey=" + modelKey);
            return;
        }
        try {
            String key = getLastModelKey(modelKey);


            Map<String, FM> map = new HashMap<>();
            map.put(key, model);
            System.out.println("save model with key " + key);
            // The database, the PsConstant.MODEL_TYPE collection and the key match what
            // getModelByKeyFromMD queries, so a model written here can be read back there.
            mongoClientUtil
                    .writeUpdateT2(MongoDbConf.config.getDatabaseName(), PsConstant.MODEL_TYPE, key, model);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 只打印FFM模型参数，不写入mongodb
     * @param modelKey
     * @param model
     */
    public static void saveModelByKeyToMDFFM(String modelKey, FFM model) {
        if (AssertUtil.isAnyEmpty(modelKey, model)) {
            System.out.println("saveCTRLastModelByKeyToES empty,modelKey=" + modelKey);
            return;
        }
        try {
            String key = getLastModelKey(modelKey);


            Map<String, FFM> map = new HashMap<>();
            map.put(key, model);
            System.out.println("save model with key " + key);
            // Each lookup below assumes vectorV3 holds "f501001" with inner keys 0L and 1L; if one
            // is absent, the resulting NullPointerException is caught below and the remaining
            // prints are skipped.
            System.out.println("ffmSaveModel.Weight0:  "+model.getParamsDoffm().getWeight0());
            System.out.println("ffmSaveModel.WeightSize:  "+model.getParamsDoffm().getWeight().size());
            System.out.println("ffmSaveModel.matrixSize:  "+model.getParamsDoffm().getVectorV3().size());
            System.out.println("ffmSaveModel.f501001_size:  "+model.getParamsDoffm().getVectorV3().get("f501001").size());
            System.out.println("ffmSaveModel.f501001_1L_size:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(1L).size());
            System.out.println("ffmSaveModel.f501001_0L_size:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).size());
            System.out.println("ffmSaveModel.f501001_0L_8454273L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get(8454273L));
            System.out.println("ffmSaveModel.f501001_0L_4259920L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get( 4259920L));
            System.out.println("ffmSaveModel.f501001_0L_1344099L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get( 1344099L));
            System.out.println("ffmSaveModel.f501001_0L_22312122L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get( 22312122L));
            System.out.println("ffmSaveModel.f501001_0L_15214161L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get(15214161L));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Returns null for an empty key or when findT throws; otherwise it returns whatever findT
     * yields for that document.
     */
    public static FM getModelByKeyFromMD(String modelKey) {
        FM ret = null;
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getCTRModelByKeyFromMD empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println(" std read model with key=" + key);
            ret = mongoClientUtil
                    .findT(MongoDbConf.config.getDatabaseName(),PsConstant.MODEL_TYPE, key, FM.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Uses the same key scheme and collection as the FM reader, so the caller must know which
     * model type was stored under modelKey.
     */
    public static FFM getModelByKeyFromMDFFM(String modelKey) {
        FFM ret = null;
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getCTRModelByKeyFromMD empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println(" std read model with key=" + key);
            ret = mongoClientUtil
                    .findT(MongoDbConf.config.getDatabaseName(),PsConstant.MODEL_TYPE, key, FFM.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 存
     * @param modelKey
     * @param model
     */
    public static void saveModelByKeyToJedis(String modelKey, FM model) {
        if (AssertUtil.isAnyEmpty(modelKey, model)) {
            System.out.println("saveCTRLastModelByKeyToES empty,modelKey=" + modelKey);
            return;
        }

        try {
            String key = getLastModelKey(modelKey);
            System.out.println("save model with key " + key);
            // Steps run in order: serialize, compress, store, then timestamp. A throw at any step
            // skips the later ones, so the timestamp is written only after the model write
            // succeeds.
            String value = JSON.toJSONString(model) ;
            String value2 = StringZIP.zipString(value);
            // The timestamp key gets the same one-week expiry, so the model and its timestamp
            // expire about together.
            jedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            updateTime(key, jedisUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key is used as given, with no prefix, no compression and no timestamp key; the list is
     * stored as JSON array text.
     */
    public static void saveListByKeyToJedis(String modelKey, List<String> list) {
        if (AssertUtil.isAnyEmpty(modelKey, list)) {
            System.out.println("saveCTRLastModelByKeyToES empty,modelKey=" + modelKey);
            return;
        }

        try {
            System.out.println("save model with key " + modelKey);
            String value = JSON.toJSONString(list);
            jedisUtil.setex(modelKey, value, ProjectConstant.WEEK_1_EXPIRE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same pipeline as saveModelByKeyToJedis, but both the model and its timestamp go to the
     * material Redis client.
     */
    public static void saveMaterialModelByKeyToJedis(String modelKey, FM model) {
        if (AssertUtil.isAnyEmpty(modelKey, model)) {
            System.out.println("saveMaterialLastModelByKeyToES empty,modelKey=" + modelKey);
            return;
        }

        try {
            String key = getLastModelKey(modelKey);
            System.out.println("save model with key " + key);
            String value = JSON.toJSONString(model);
            String value2 = StringZIP.zipString(value);
            materialJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            updateTime(key, materialJedisUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FFM version of the material save; it shares the key prefix with the FM version, so a later
     * save under the same caller key overwrites the other type.
     */
    public static void saveMaterialModelByKeyToJedisFFM(String modelKey, FFM model) {
        if (AssertUtil.isAnyEmpty(modelKey, model)) {
            System.out.println("saveMaterialLastModelByKeyToES empty,modelKey=" + modelKey);
            return;
        }

        try {
            String key = getLastModelKey(modelKey);
            System.out.println("save model with key " + key);
            String value = JSON.toJSONString(model);
            String value2 = StringZIP.zipString(value);
            materialJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            updateTime(key, materialJedisUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because the ADX key is passed on, the timestamp key becomes
     * "TAE:ALGBID:MODEL:<key>_update_time".
     */
    public static void saveADXModelByKeyToJedis(String modelKey, FM model) {
        if (AssertUtil.isAnyEmpty(modelKey, model)) {
            System.out.println("saveCTRLastModelByKeyToES empty,modelKey=" + modelKey);
            return;
        }

        try {
            String key = getADXModelKey(modelKey);
            System.out.println("save model with key " + key);
            String value = JSON.toJSONString(model);
            String value2 = StringZIP.zipString(value);
            jedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            updateTime(key, jedisUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static FM getModelByKeyFromJedis(String modelKey) {
        FM ret = null;
        // Unlike the savers, this check uses the AssertUtil from the core util package.
        if (cn.com.talrevex.nezha.compute.core.util.AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getCTRModelByKeyFromMD empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);

            System.out.println("read model with key=" + key);
            // The whole get, unzip, parse chain sits inside the try, so any exception in it leaves
            // ret as null.
            String ret1 = jedisUtil.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, FM.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    public static void saveModelByKeyToJedisFFM(String modelKey, FFM model) {
        if (AssertUtil.isAnyEmpty(modelKey, model)) {
            System.out.println("saveCTRLastModelByKeyToES empty,modelKey=" + modelKey);
            return;
        }

        try {
            String key = getLastModelKey(modelKey);
            System.out.println("save model with key " + key);
            String value = JSON.toJSONString(model) ;
            String value2 = StringZIP.zipString(value);
            jedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            updateTime(key, jedisUtil);
            // Printed only when setex and updateTime both finished without throwing.
            System.out.println("save model with key done " + key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * FFM version of getModelByKeyFromJedis: same key, client and decompression, parsed as FFM.
     */
    public static FFM getModelByKeyFromJedisFFM(String modelKey) {
        FFM ret = null;
        if (cn.com.talrevex.nezha.compute.core.util.AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getCTRModelByKeyFromMD empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);

            System.out.println("read model with key=" + key);
            String ret1 = jedisUtil.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, FFM.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    


    /**
     * Callers pass the client that stored the model, so the timestamp lives in the same Redis
     * instance. Example: "nz_last_model_new_ctr_" gives "nz_last_model_new_ctr__update_time", with
     * a double underscore. Nothing is caught here; exceptions reach the caller's try block.
     */
    public static void updateTime(String modelKey, JedisUtil jedisUtil ) {
        String updateTimeKey = modelKey + "_update_time";
        String updateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS);
        jedisUtil.setex(updateTimeKey, updateTime, ProjectConstant.WEEK_1_EXPIRE);
    }



}
