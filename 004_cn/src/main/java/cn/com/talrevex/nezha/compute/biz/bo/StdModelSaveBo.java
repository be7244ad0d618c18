/*
 * Stores and loads FM and FFM model objects in MongoDB and in Redis through Jedis, under keys
 * built from a caller-supplied model key. The Redis saves serialize the model to JSON with
 * fastjson, compress it with StringZIP, write it with the WEEK_1_EXPIRE expiry and then write a
 * companion "_update_time" key; the Redis reads reverse those steps. Three static clients are
 * created when the class loads: one Mongo client and two Redis clients, a main one and a material
 * one. The public save and read methods print and return early on empty input, and swallow
 * exceptions after printing the stack trace, so failures show up only as a null result or a
 * missing write.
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
     * Built during class initialization from the static configs, so any exception thrown by these
     * constructors surfaces as a class-initialization failure on first use of this class.
     */
    public static MongoClientUtil mongoClientUtil=new MongoClientUtil(MongoDbConf.config);
    public static JedisUtil jedisUtil=new JedisUtil(JedisPoolConf.jedisConfig);
    public static JedisUtil materialJedisUtil = new JedisUtil(JedisPoolConf.materialJedisConfig);
    /**
     * Shared by the Mongo and Redis paths, so a save and a read pair up only when given the same
     * modelKey. For example, "ctr" becomes "nz_last_model_new_ctr_", trailing underscore included.
     */
    private static String getLastModelKey(String modelKey){
        return  "nz_last_model_new_"+ modelKey+"_";
    }


    /**
     * For example, "ctr" becomes "TAE:ALGBID:MODEL:ctr". Only saveADXModelByKeyToJedis uses this
     * key, and no read method here builds it.
     */
    private static String getADXModelKey(String modelKey){
        return  "TAE:ALGBID:MODEL:"+ modelKey;
    }
    /*************mongo********************/
    public static void saveModelByKeyToMD(String modelKey,FM model){
        // An empty key or a null model stops the method before any key is built or anything is
        // written.
        if(AssertUtil.isAnyEmpty(modelKey,model)){
            System.out.println("saveCTRLastModelByKeyToES empty,modelKey="+modelKey);
            return ;
        }
        try{
            String key = getLastModelKey(modelKey);
            Map<String,FM> map = new HashMap<>();
            map.put(key,model);
            System.out.println("save model with key "+key);
            // The document goes to the database named in MongoDbConf, under the
            // PsConstant.MODEL_TYPE type, using the prefixed key. getModelByKeyFromMD later reads
            // it back with that same key.
            mongoClientUtil.writeUpdateT2(MongoDbConf.config.getDatabaseName(), PsConstant.MODEL_TYPE, key, model);
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Builds the key and prints sizes and sample weights of the FFM parameters. Each lookup goes
     * from the field "f501001" to the 0L or 1L entry and then to a feature id. If a level is
     * missing, the next get call throws a NullPointerException, the outer catch takes it, and the
     * remaining prints are skipped.
     */
    public static void saveModelByKeyToMDFFM(String modelKey,FFM model){
        if(AssertUtil.isAnyEmpty(modelKey,model)){
            System.out.println("saveCTRLastModelByKeyToES empty,modelKey="+modelKey);
            return ;
        }
        try{
            String key = getLastModelKey(modelKey);
            Map<String,FFM> map = new HashMap<>();
            map.put(key,model);

            System.out.println("save model with key "+key);


            System.out.println("ffmSaveModel.Weight0:  "+model.getParamsDoffm().getWeight0());
            System.out.println("ffmSaveModel.WeightSize:  "+model.getParamsDoffm().getWeight().size());
            System.out.println("ffmSaveModel.matrixSize:  "+model.getParamsDoffm().getVectorV3().size());
            System.out.println("ffmSaveModel.f501001_size:  "+model.getParamsDoffm().getVectorV3().get("f501001").size());   //field大小
            System.out.println("ffmSaveModel.f501001_1L_size:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(1L).size());
            System.out.println("ffmSaveModel.f501001_0L_size:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).size());
            System.out.println("ffmSaveModel.f501001_0L_8454273L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get(8454273L));
            System.out.println("ffmSaveModel.f501001_0L_4259920L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get(4259920L));
            System.out.println("ffmSaveModel.f501001_0L_1344099L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get(1344099L));
            System.out.println("ffmSaveModel.f501001_0L_22312122L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get(22312122L));
            System.out.println("ffmSaveModel.f501001_0L_15214161L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get(15214161L));

        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Returns null when the key is empty or when findT throws. Otherwise it returns whatever findT
     * yields for the prefixed key, mapped to FM.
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
            ret = mongoClientUtil.findT(MongoDbConf.config.getDatabaseName(), PsConstant.MODEL_TYPE, key, FM.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same lookup as getModelByKeyFromMD, but the stored document is mapped to FFM. The key prefix
     * is the same, so the caller must know which model type was stored under a given modelKey.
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
            ret = mongoClientUtil.findT(MongoDbConf.config.getDatabaseName(), PsConstant.MODEL_TYPE, key, FFM.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /*************jedis********************/
    public static void saveModelByKeyToJedis(String modelKey,FM model){
        // The steps run in order: JSON, then compression, then setex, then the timestamp. If setex
        // throws, updateTime is skipped, so the "_update_time" key is written only after the model
        // write has returned.
        if(AssertUtil.isAnyEmpty(modelKey,model)){
            System.out.println("saveCTRLastModelByKeyToES empty,modelKey="+modelKey);
            return ;
        }
        try{
            String key = getLastModelKey(modelKey);
            System.out.println("save model with key "+key);
            String value=JSON.toJSONString(model);
            String value2 = StringZIP.zipString(value);
            jedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            updateTime(key,jedisUtil);

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Unlike the model saves, this stores the list as plain JSON under the raw modelKey, with no
     * prefix, no compression and no "_update_time" key. Readers must use the exact key and skip
     * unzipping.
     */
    public static void saveListByKeyToJedis(String modelKey, List<String> list){
        if(AssertUtil.isAnyEmpty(modelKey,list)){
            System.out.println("saveCTRLastModelByKeyToES empty,modelKey="+modelKey);
            return ;
        }
        try{
            System.out.println("save model with key "+modelKey);
            String value=JSON.toJSONString(list);
            jedisUtil.setex(modelKey, value, ProjectConstant.WEEK_1_EXPIRE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same steps as saveModelByKeyToJedis, but both the model and its timestamp go to the material
     * Redis client. getModelByKeyFromJedis reads only the main client, so it will not see this
     * entry.
     */
    public static void saveMaterialModelByKeyToJedis(String modelKey,FM model){
        if(AssertUtil.isAnyEmpty(modelKey,model)){
            System.out.println("saveMaterialLastModelByKeyToES empty,modelKey="+modelKey);
            return ;
        }
        try{
            String key = getLastModelKey(modelKey);
            System.out.println("save model with key "+key);
            String value=JSON.toJSONString(model);
            String value2 = StringZIP.zipString(value);
            materialJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            updateTime(key,materialJedisUtil);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * FFM counterpart of saveMaterialModelByKeyToJedis, using the same material client, key prefix
     * and expiry.
     */
    public static void saveMaterialModelByKeyToJedisFFM(String modelKey,FFM model){
        if(AssertUtil.isAnyEmpty(modelKey,model)){
            System.out.println("saveMaterialLastModelByKeyToES empty,modelKey="+modelKey);
            return ;
        }
        try{
            String key = getLastModelKey(modelKey);
            System.out.println("save model with key "+key);
            String value=JSON.toJSONString(model);
            String value2 = StringZIP.zipString(value);
            materialJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            updateTime(key,materialJedisUtil);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the ADX key format on the main client. Its timestamp key therefore becomes
     * "TAE:ALGBID:MODEL:<modelKey>_update_time".
     */
    public static void saveADXModelByKeyToJedis(String modelKey,FM model){
        if(AssertUtil.isAnyEmpty(modelKey,model)){
            System.out.println("saveCTRLastModelByKeyToES empty,modelKey="+modelKey);
            return ;
        }
        try{
            String key = getADXModelKey(modelKey);
            System.out.println("save model with key "+key);
            String value=JSON.toJSONString(model);
            String value2 = StringZIP.zipString(value);
            jedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            updateTime(key,jedisUtil);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static FM getModelByKeyFromJedis(String modelKey) {
        FM ret = null;
        // This empty check comes from the core util package, not from the alg AssertUtil used by
        // the save methods.
        if (cn.com.talrevex.nezha.compute.core.util.AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getCTRModelByKeyFromMD empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("read model with key=" + key);
            // The read reverses the save: get, then unzip, then parse into FM. An exception at any
            // step is printed and the method returns null.
            String ret1 = jedisUtil.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2,FM.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Writes to the same main client and key prefix as saveModelByKeyToJedis, so an FM and an FFM
     * saved under one modelKey overwrite each other. The inner try lets the model still be written
     * when the diagnostic prints fail.
     */
    public static void saveModelByKeyToJedisFFM(String modelKey,FFM model){
        if(AssertUtil.isAnyEmpty(modelKey,model)){
            System.out.println("saveCTRLastModelByKeyToES empty,modelKey="+modelKey);
            return ;
        }
        try{
            String key = getLastModelKey(modelKey);

            // These lookups run before the write. If field "f501001" or entry 0L is missing, the
            // NullPointerException is caught here, so the setex and updateTime calls still run
            // and the model is stored.
            try{
            System.out.println("ffmSaveModel.f501001_0L_8454273L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get(8454273L));
            System.out.println("ffmSaveModel.f501001_0L_4259920L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get(4259920L));
            System.out.println("ffmSaveModel.f501001_0L_1344099L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get(1344099L));
            System.out.println("ffmSaveModel.f501001_0L_22312122L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get(22312122L));
            System.out.println("ffmSaveModel.f501001_0L_15214161L:  "+model.getParamsDoffm().getVectorV3().get("f501001").get(0L).get(15214161L));
            }catch(Exception e){
                e.printStackTrace();
            }


            System.out.println("save model with key "+key);
            // The whole FFM, including every vector map, is serialized into one JSON string before
            // compression.
            String value=JSON.toJSONString(model);
            String value2 = StringZIP.zipString(value);
            jedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            updateTime(key,jedisUtil);

            System.out.println("save model with key done "+key);


        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the key that saveModelByKeyToJedisFFM writes. If an FM was stored under the same
     * modelKey, its JSON is parsed as FFM.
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
            ret = JSON.parseObject(ret2,FFM.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The parameter receives the already-prefixed key, so "nz_last_model_new_ctr_" gives
     * "nz_last_model_new_ctr__update_time", with a double underscore. The timestamp is written to
     * the client passed in, so it sits on the same Redis as its model. There is no try/catch here,
     * so failures go to the caller.
     */
    public static  void updateTime(String modelKey,JedisUtil jedisUtil){
        String updateTimeKey=modelKey+"_update_time";
        // The current local date-time is formatted with DateStyle.YYYY_MM_DD_HH_MM_SS and gets the
        // same expiry as the model.
        String updateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS);
        jedisUtil.setex(updateTimeKey, updateTime,ProjectConstant.WEEK_1_EXPIRE);
    }



}
