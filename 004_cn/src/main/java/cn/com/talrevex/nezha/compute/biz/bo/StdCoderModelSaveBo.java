/*
 * Stores and loads model coder objects in Redis as compressed JSON, and picks one of four
 * connection pools by advertising task type. Each public getter and saver builds a storage key
 * from the model key and picks a pool name: "act", "dpa" or null for the default pool. It then
 * delegates to getByKeyFromJedis or saveByKeyToJedis, which do the JSON and zip conversion. Each
 * successful save also writes a companion timestamp key with the same one-week expiry through
 * updateTime. A read must use the same task type as the matching save; otherwise it looks in a
 * different key or pool than the one the save wrote.
 */
package cn.com.talrevex.nezha.compute.biz.bo;

import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.StringZIP;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.CODER2;
import cn.com.talrevex.nezha.compute.biz.conf.JedisPoolConf;
import cn.com.talrevex.nezha.compute.biz.constant.ProjectConstant;
import cn.com.talrevex.nezha.compute.biz.dto.DenseCoderDo;
import cn.com.talrevex.nezha.compute.biz.dto.SparceCoderDo;
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum;
import cn.com.talrevex.nezha.compute.biz.utils.jedis.JedisUtil;
import cn.com.talrevex.nezha.compute.core.util.AssertUtil;

import com.alibaba.fastjson.JSON;

public class StdCoderModelSaveBo {
    /**
     * Four static clients, each built once at class load from its own JedisPoolConf configuration
     * and shared by every caller; the pool-name strings below map one to one onto these.
     */
    public static JedisUtil nzJedisUtil = new JedisUtil(JedisPoolConf.jedisConfig);
    public static JedisUtil actJedisUtil = new JedisUtil(JedisPoolConf.actJedisConfig);
    public static JedisUtil dpaActJedisUtil = new JedisUtil(JedisPoolConf.dpaActJedisConfig);
    public static JedisUtil materialJedisUtil = new JedisUtil(JedisPoolConf.materialJedisConfig);

    /**
     * Default storage key. For example, modelKey "m1" gives "nz_last_model_new_m1_", with the
     * trailing underscore kept as part of the key.
     */
    private static String getLastModelKey(String modelKey) {
        return "nz_last_model_new_" + modelKey + "_";
    }

    //ADX出价模型参数存储key
    private static String getADXModelKey(String modelKey){
        // For example, modelKey "m1" gives "TAE:ALGBID:MODEL:m1", with no prefix or suffix shared
        // with the default key.
        return "TAE:ALGBID:MODEL:" + modelKey;
    }

    /**
     * 从jedis中获取json，并解压转回模型对象
     *
     * @param key
     * @param clazz
     * @param redis
     * @param <T>
     * @return
     */
    public static <T> T getByKeyFromJedis(String key, Class<T> clazz, String redis) {
        // Stays null when any step below throws, so callers get null rather than an exception.
        T ret = null;
        try {
            String ret1 = null;
            // The pool is chosen by matching redis against the literals "act", "dpa" and
            // "material", which are the values the callers in this class pass; null or any other
            // value falls through to the default pool.
            if(redis == "act"){
                ret1 = actJedisUtil.get(key);
            }else if (redis == "dpa"){
                ret1 = dpaActJedisUtil.get(key);
            }else if(redis == "material"){
                ret1 = materialJedisUtil.get(key);
            }else{
                ret1 = nzJedisUtil.get(key);
            }

            // Reverses the save path: the stored string is zipped JSON, so it is unzipped first
            // and then parsed into the requested class.
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 模型对象转化为json，然后压缩保存到jedis中
     *
     * @param key
     * @param object
     * @param redis
     * @param <T>
     */
    public static <T> void saveByKeyToJedis(String key, T object, String redis) {
        try {
            // Serialize, then compress; getByKeyFromJedis undoes these two steps in reverse order.
            String value = JSON.toJSONString(object);
            String value2 = StringZIP.zipString(value);
            // Pool routing matches getByKeyFromJedis, and every pool stores the value with the
            // one-week expiry from ProjectConstant.
            if(redis == "act"){
                actJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
                // The timestamp is written after the value, so if the value write throws, no
                // timestamp is written; if the timestamp write throws, the value is already
                // stored. Either way the exception is only printed.
                updateTime(key,actJedisUtil);
            }else  if(redis == "dpa"){
                dpaActJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
                updateTime(key,dpaActJedisUtil);
            }else  if(redis == "material"){
                materialJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
                updateTime(key,materialJedisUtil);
            }else {
                nzJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
                updateTime(key,nzJedisUtil);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a sparse coder from the default pool under the default key, with no task-type routing.
     */
    public static SparceCoderDo getFieldSparceCoderByKeyFromJedis(String modelKey) {
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getFieldSparceCoderByKeyFromJedis empty,modelKey=" + modelKey);
            return null;
        }
        // Only the default key form is used here, never the ADX key.
        String key = getLastModelKey(modelKey);
        System.out.println("read model with key=" + key);
        return getByKeyFromJedis(key, SparceCoderDo.class,null);
    }

    /**
     * Reads a sparse coder, routing only the three DPA task types to the dpa pool; all other
     * types, including ADX and act types, use the default pool and default key.
     */
    public static SparceCoderDo getFieldSparceCoderByKeyFromJedis(String modelKey,AdvertTypeEnum taskType) {
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getFieldSparceCoderByKeyFromJedis empty,modelKey=" + modelKey);
            return null;
        }
        String key = getLastModelKey(modelKey);
        System.out.println("read model with key=" + key);
        if(taskType.equals(AdvertTypeEnum.DPA_ACT)||taskType.equals(AdvertTypeEnum.DPA_ACT_NON_SDK)||taskType.equals(AdvertTypeEnum.DPA_INTERCEPT)){
            return getByKeyFromJedis(key, SparceCoderDo.class,"dpa");
        }else{
            return getByKeyFromJedis(key, SparceCoderDo.class,null);
        }
    }

    /**
     * 从jedis中获取模型编码
     *
     * @param modelKey
     * @return
     */
    public static DenseCoderDo getFieldCoderByKeyFromJedis(String modelKey) {
        // Returns null without touching Redis when the model key is reported empty; otherwise it
        // reads a dense coder from the default pool.
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return null;
        }
        String key = getLastModelKey(modelKey);
        System.out.println("read model with key=" + key);
        return getByKeyFromJedis(key, DenseCoderDo.class,null);
    }

    /**
     * 从jedis中获取模型编码（根据广告类型判断存储地址）
     *
     * @param modelKey
     * @return
     */
    public static DenseCoderDo getFieldCoderByKeyFromJedis(String modelKey,AdvertTypeEnum taskType) {
        // Same routing as the sparse overload: the DPA types go to the dpa pool and everything
        // else to the default pool.
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return null;
        }
        String key = getLastModelKey(modelKey);
        System.out.println("read model with key=" + key);
        if(taskType.equals(AdvertTypeEnum.DPA_ACT)||taskType.equals(AdvertTypeEnum.DPA_ACT_NON_SDK)||taskType.equals(AdvertTypeEnum.DPA_INTERCEPT)){
            return getByKeyFromJedis(key, DenseCoderDo.class,"dpa");
        }else{
            return getByKeyFromJedis(key, DenseCoderDo.class,null);
        }
    }

    /**
     * Full coder read. The key and the pool are chosen separately: the ADX types change only the
     * key, and the act and DPA type groups change only the pool.
     */
    public static CODER getModelCoderByKeyFromJedis(String modelKey,AdvertTypeEnum taskType) {
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelCoderByKeyFromJedis empty,modelKey=" + modelKey);
            return null;
        }
        String key = getLastModelKey(modelKey);
        // ADX types are in neither pool group below, so an ADX model is read from the default pool
        // under the "TAE:ALGBID:MODEL:" key.
        if(AdvertTypeEnum.ADX_IDEA.equals(taskType)||AdvertTypeEnum.ADX_AD.equals(taskType)){
            key = getADXModelKey(modelKey);
        }
        System.out.println("read model with key=" + key);
        // The constant is on the left of equals, so a null taskType matches no group and reads the
        // default pool under the default key.
        if(AdvertTypeEnum.ACT_RES_PLUG.equals(taskType)||AdvertTypeEnum.ACT_TITLE.equals(taskType)||AdvertTypeEnum.ACT_INTER.equals(taskType)|| AdvertTypeEnum.PLUG_INTER.equals(taskType)){
            return getByKeyFromJedis(key, CODER.class,"act");
        }else if(AdvertTypeEnum.DPA_ACT.equals(taskType)||AdvertTypeEnum.DPA_ACT_NON_SDK.equals(taskType)||AdvertTypeEnum.DPA_INTERCEPT.equals(taskType)){
            return getByKeyFromJedis(key, CODER.class,"dpa");
        }else{
            return getByKeyFromJedis(key, CODER.class,null);
        }
    }
    /**
     * Same key and pool selection as getModelCoderByKeyFromJedis, but it parses into CODER2, so it
     * must be paired with saveModelCoderV2ByKeyToJedis for the same model.
     */
    public static CODER2 getModelCoderV2ByKeyFromJedis(String modelKey, AdvertTypeEnum taskType) {
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelCoderByKeyFromJedis empty,modelKey=" + modelKey);
            return null;
        }
        String key = getLastModelKey(modelKey);
        if(AdvertTypeEnum.ADX_IDEA.equals(taskType)||AdvertTypeEnum.ADX_AD.equals(taskType)){
            key = getADXModelKey(modelKey);
        }
        System.out.println("read model with key=" + key);
        if(AdvertTypeEnum.ACT_RES_PLUG.equals(taskType)||AdvertTypeEnum.ACT_TITLE.equals(taskType)||AdvertTypeEnum.ACT_INTER.equals(taskType)|| AdvertTypeEnum.PLUG_INTER.equals(taskType)){
            return getByKeyFromJedis(key, CODER2.class,"act");
        }else if(AdvertTypeEnum.DPA_ACT.equals(taskType)||AdvertTypeEnum.DPA_ACT_NON_SDK.equals(taskType)||AdvertTypeEnum.DPA_INTERCEPT.equals(taskType)){
            return getByKeyFromJedis(key, CODER2.class,"dpa");
        }else{
            return getByKeyFromJedis(key, CODER2.class,null);
        }
    }

    /**
     * Saves a dense coder to the default pool; the getFieldCoderByKeyFromJedis overload without a
     * task type reads it back.
     */
    public static void saveFieldCoderByKeyToJedis(String modelKey, DenseCoderDo denseCoderDo) {
        // This check uses a different AssertUtil from the readers and also tests the coder object,
        // so an empty model key or an empty coder skips the write.
        if (cn.com.talrevex.nezha.alg.common.util.AssertUtil.isAnyEmpty(modelKey, denseCoderDo)) {
            System.out.println("saveFieldCoderByKeyToJedis,modelKey=" + modelKey);
            return;
        }
        String key = getLastModelKey(modelKey);
        System.out.println("save model with key " + key);
        saveByKeyToJedis(key, denseCoderDo,null);
    }

    /**
     * Task-aware dense save that mirrors the task-aware dense read: the DPA types go to the dpa
     * pool and all others to the default pool.
     */
    public static void saveFieldCoderByKeyToJedis(String modelKey, DenseCoderDo denseCoderDo,AdvertTypeEnum taskType) {
        if (cn.com.talrevex.nezha.alg.common.util.AssertUtil.isAnyEmpty(modelKey, denseCoderDo)) {
            System.out.println("saveFieldCoderByKeyToJedis,modelKey=" + modelKey);
            return;
        }
        String key = getLastModelKey(modelKey);
        System.out.println("save model with key " + key);
        if(taskType.equals(AdvertTypeEnum.DPA_ACT)||taskType.equals(AdvertTypeEnum.DPA_ACT_NON_SDK)||taskType.equals(AdvertTypeEnum.DPA_INTERCEPT)){
            saveByKeyToJedis(key, denseCoderDo,"dpa");
        }else{
            saveByKeyToJedis(key, denseCoderDo,null);
        }
    }

    /**
     * Full coder save that mirrors getModelCoderByKeyFromJedis, so a coder saved with a task type
     * is found by a read with the same type.
     */
    public static void saveModelCoderByKeyToJedis(String modelKey, CODER coder,AdvertTypeEnum taskType) {
        if (cn.com.talrevex.nezha.alg.common.util.AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }
        String key = getLastModelKey(modelKey);
        // The ADX key replaces the default key here, and the pool choice below still falls to the
        // default pool for ADX types.
        if(AdvertTypeEnum.ADX_IDEA.equals(taskType)||AdvertTypeEnum.ADX_AD.equals(taskType)){
            key = getADXModelKey(modelKey);
        }

        System.out.println("save model with key " + key);
        if(AdvertTypeEnum.ACT_RES_PLUG.equals(taskType)||AdvertTypeEnum.ACT_TITLE.equals(taskType)||AdvertTypeEnum.ACT_INTER.equals(taskType)|| AdvertTypeEnum.PLUG_INTER.equals(taskType)){
            saveByKeyToJedis(key, coder,"act");
        }else if(AdvertTypeEnum.DPA_ACT.equals(taskType)||AdvertTypeEnum.DPA_ACT_NON_SDK.equals(taskType)||AdvertTypeEnum.DPA_INTERCEPT.equals(taskType)){
            saveByKeyToJedis(key, coder,"dpa");
        }else{
            saveByKeyToJedis(key, coder,null);
        }
    }

    /**
     * CODER2 counterpart of saveModelCoderByKeyToJedis, with the same key and pool rules.
     */
    public static void saveModelCoderV2ByKeyToJedis(String modelKey, CODER2 coder,AdvertTypeEnum taskType) {
        if (cn.com.talrevex.nezha.alg.common.util.AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }
        String key = getLastModelKey(modelKey);
        if(AdvertTypeEnum.ADX_IDEA.equals(taskType)||AdvertTypeEnum.ADX_AD.equals(taskType)){
            key = getADXModelKey(modelKey);
        }

        System.out.println("save model with key " + key);
        if(AdvertTypeEnum.ACT_RES_PLUG.equals(taskType)||AdvertTypeEnum.ACT_TITLE.equals(taskType)||AdvertTypeEnum.ACT_INTER.equals(taskType)|| AdvertTypeEnum.PLUG_INTER.equals(taskType)){
            saveByKeyToJedis(key, coder,"act");
        }else if(AdvertTypeEnum.DPA_ACT.equals(taskType)||AdvertTypeEnum.DPA_ACT_NON_SDK.equals(taskType)||AdvertTypeEnum.DPA_INTERCEPT.equals(taskType)){
            saveByKeyToJedis(key, coder,"dpa");
        }else{
            saveByKeyToJedis(key, coder,null);
        }
    }

    /**
     * Save without a task type: always the default key and the default pool, which matches a typed
     * read only for types outside the ADX, act and DPA groups.
     */
    public static void saveModelCoderByKeyToJedis(String modelKey, CODER coder) {
        if (cn.com.talrevex.nezha.alg.common.util.AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }
        String key = getLastModelKey(modelKey);
        System.out.println("save model with key " + key);
        saveByKeyToJedis(key, coder,null);
    }

    /**
     * Sparse save to the default pool; the sparse read without a task type reads it back.
     */
    public static void saveFieldSparceCoderByKeyToJedis(String modelKey, SparceCoderDo coder) {
        if (cn.com.talrevex.nezha.alg.common.util.AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }
        String key = getLastModelKey(modelKey);
        System.out.println("save model with key " + key);
        saveByKeyToJedis(key, coder,null);
    }

    /**
     * Task-aware sparse save: only the DPA types reach the dpa pool, and the key is always the
     * default form.
     */
    public static void saveFieldSparceCoderByKeyToJedis(String modelKey, SparceCoderDo coder,AdvertTypeEnum taskType) {
        if (cn.com.talrevex.nezha.alg.common.util.AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }
        String key = getLastModelKey(modelKey);
        System.out.println("save model with key " + key);
        if(taskType.equals(AdvertTypeEnum.DPA_ACT)||taskType.equals(AdvertTypeEnum.DPA_ACT_NON_SDK)||taskType.equals(AdvertTypeEnum.DPA_INTERCEPT)){
            saveByKeyToJedis(key, coder,"dpa");
        }else{
            saveByKeyToJedis(key, coder,null);
        }
    }


    /**
     * The modelKey parameter receives the full storage key from saveByKeyToJedis, not the raw
     * model key.
     */
    public static void updateTime(String modelKey,JedisUtil jedisUtil) {
        // For example, the stored key "nz_last_model_new_m1_" gives
        // "nz_last_model_new_m1__update_time", with a double underscore.
        String updateTimeKey = modelKey+"_update_time";

        String updateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS);
        // The timestamp uses the same one-week expiry as the value, so both are written together
        // on each save.
        jedisUtil.setex(updateTimeKey, updateTime, ProjectConstant.WEEK_1_EXPIRE);
    }
}
