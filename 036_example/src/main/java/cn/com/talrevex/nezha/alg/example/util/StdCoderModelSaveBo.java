/*
 * Stores model objects in Redis as fastjson strings compressed with StringZIP, and loads them back
 * by reversing the two steps. There are three key spaces: a "last model" key and an ADX key for
 * CODER and CODER2 objects, and a stat key for OcpxControlModel. For a stored value to be found
 * and parsed, the writer and the reader must use the same key builder, the same Redis instance and
 * a compatible class. The static JedisUtil fields are shared by every caller, while the JedisUtil
 * overloads let the caller pick the instance.
 */
package cn.com.talrevex.nezha.alg.example.util;

import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlModel;
import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.StringZIP;
import cn.com.talrevex.nezha.alg.example.constant.ProjectConstant;
import cn.com.talrevex.nezha.alg.example.util.conf.JedisPoolConf;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.CODER2;

import com.alibaba.fastjson.JSON;

public class StdCoderModelSaveBo {

    /**
     * Default Redis, used by the overloads that take no instance and by the String-routed methods
     * for any name other than "act" or "dpa". It is built once, when the class is initialised,
     * from JedisPoolConf settings.
     */
    public static JedisUtil jedisUtil =  new JedisUtil(JedisPoolConf.jedisConfig);
    public static JedisUtil actJedisUtil =  new JedisUtil(JedisPoolConf.actJedisConfig);
    public static JedisUtil dpaActJedisUtil =  new JedisUtil(JedisPoolConf.dpaActJedisConfig);

    /**
     * Key shared by the CODER and CODER2 last-model save and read methods; modelKey "m1" gives
     * "nz_last_model_new_m1_", trailing underscore included, so readers must build keys here
     * rather than by hand.
     */
    private static String getLastModelKey(String modelKey) {return "nz_last_model_new_" + modelKey+"_";}
    /**
     * Separate key space for the ADX methods; "m1" gives "TAE:ALGBID:MODEL:m1", which cannot match
     * a last-model key because the prefixes differ.
     */
    private static String getADXModelKey(String modelKey) {return "TAE:ALGBID:MODEL:" + modelKey;}

    /**
     * "act" and "dpa" pick their own Redis instances; anything else, including null, writes to
     * the default Redis, matching the reader.
     */
    public static void saveModelCoderByKeyToJedis(String modelKey, CODER coder, String redis) {
        // When AssertUtil flags either argument, nothing is written and the call returns normally
        // after printing the key, so the caller gets no signal that the save was skipped.
        if (AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("save model with key " + key);
            // Serialise, then compress; every reader undoes this in the opposite order (unzip,
            // then parse), so changing either step here needs the same change in all readers.
            String value = JSON.toJSONString(coder);
            String value2 = StringZIP.zipString(value);
            // Whichever instance is picked, the entry expires after ProjectConstant.WEEK_1_EXPIRE.
            if ("act".equals(redis)) {
                actJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            }
            else if ("dpa".equals(redis)) {
                dpaActJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            }
            else {
                jedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            }
        } catch (Exception e) {
            // Serialisation, compression and Redis errors are printed and swallowed, so a failed
            // save looks the same to the caller as a successful one.
            e.printStackTrace();
        }
    }


    /**
     * Writes to the caller's instance under the same last-model key, but with
     * ProjectConstant.YEAR_1_EXPIRE instead of the one-week TTL the other save methods use; a null
     * redis fails inside the try and is only printed.
     */
    public static void saveModelCoderByKeyToJedis(String modelKey, CODER coder, JedisUtil redis) {
        if (AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("save model with key " + key);
            String value = JSON.toJSONString(coder);
            String value2 = StringZIP.zipString(value);
            redis.setex(key, value2, ProjectConstant.YEAR_1_EXPIRE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Behaves like the String-routed overload given an unknown name: default Redis, one-week TTL.
     */
    public static void saveModelCoderByKeyToJedis(String modelKey, CODER coder) {
        if (AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("save model with key " + key);
            String value = JSON.toJSONString(coder);
            String value2 = StringZIP.zipString(value);
            jedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores under the ADX key in the default Redis with a one-week TTL;
     * getADXModelCoderByKeyFromJedis reads it back.
     */
    public static void saveADXModelCoderByKeyToJedis(String modelKey, CODER coder) {
        if (AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }
        try {
            String key = getADXModelKey(modelKey);
            System.out.println("save model with key " + key);
            String value = JSON.toJSONString(coder);
            String value2 = StringZIP.zipString(value);
            jedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads only the default Redis, so it finds entries written by the two-argument save or by the
     * String-routed save with a name other than "act" or "dpa". It returns null when the key check
     * fails or when the fetch, unzip or parse throws; the exception is printed, not passed on.
     */
    public static CODER getModelCoderByKeyFromJedis(String modelKey) {
        CODER ret = null;
        if( AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = jedisUtil.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2,CODER.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Reads the same key as the CODER reader but parses into CODER2; the save methods here only
     * accept CODER, so the JSON parsed is whatever a CODER serialised to.
     */
    public static CODER2 getModelCoder2ByKeyFromJedis(String modelKey) {
        CODER2 ret = null;
        if( AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = jedisUtil.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2,CODER2.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * ADX counterpart of the default-Redis reader, with the same null-on-failure result.
     */
    public static CODER getADXModelCoderByKeyFromJedis(String modelKey) {
        CODER ret = null;
        if( AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getADXModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = jedisUtil.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2,CODER.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Routes by the same names as the String-routed save, so a model saved with "act" must be read
     * with "act"; reading it with null or any other name looks in the default Redis instead.
     */
    public static CODER getModelCoderByKeyFromJedis(String modelKey, String redis) {
        CODER ret = null;
        if( AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = null;
            if ("act".equals(redis)) {
                ret1 = actJedisUtil.get(key);
            }
            else if ("dpa".equals(redis)) {
                ret1 = dpaActJedisUtil.get(key);
            }
            else {
                ret1 = jedisUtil.get(key);
            }
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2,CODER.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Pairs with the JedisUtil save overload; a null redis throws inside the try, so the result is
     * null.
     */
    public static CODER getModelCoderByKeyFromJedis(String modelKey, JedisUtil redis) {
        CODER ret = null;
        if( AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = null;

            ret1 = redis.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2,CODER.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * CODER2 variant of the reader above, on the same key.
     */
    public static CODER2 getModelCoder2ByKeyFromJedis(String modelKey, JedisUtil redis) {
        CODER2 ret = null;
        if( AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = null;

            ret1 = redis.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2,CODER2.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * ADX key on the caller's instance, parsed as CODER.
     */
    public static CODER getADXModelCoderByKeyFromJedis(String modelKey, JedisUtil redis) {
        CODER ret = null;
        if( AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getADXModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = null;

            ret1 = redis.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2,CODER.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * ADX key on the caller's instance, parsed as CODER2.
     */
    public static CODER2 getADXModelCoder2ByKeyFromJedis(String modelKey, JedisUtil redis) {
        CODER2 ret = null;
        if( AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getADXModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = null;

            ret1 = redis.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2,CODER2.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Public builder for OcpxControlModel keys; "42" gives "NZ_K86_nz_alg_s_m_42".
     * saveModelToRedis also writes a companion key with "_update_time" appended.
     */
    public static String getStatModelKey(String modelId){
        return "NZ_K86_nz_alg_s_m_"+modelId;
    }
    /**
     * Unlike the CODER readers, this one has no empty-id check; a null modelId becomes the literal
     * text "null" in the key through string concatenation. Failures are printed and null is
     * returned.
     */
    public static OcpxControlModel readModelFromRedis(String modelId, JedisUtil redis){
        String key=getStatModelKey(modelId);
        OcpxControlModel ret=null;
        System.out.println("readModelFromRedis key="+key);
        try{
            String ret1 = redis.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2,OcpxControlModel.class);
        }catch(Exception e){
            e.printStackTrace();
        }

        return ret;
    }
    /**
     * The caller's ttl applies to both the model key and its update-time key, so the two expire
     * together. Unlike every other method here, a failure is printed and then rethrown as a
     * RuntimeException.
     */
    public static void saveModelToRedis(OcpxControlModel ocpxControlModel,String modelId,JedisUtil redis, int ttl){
        String key=getStatModelKey(modelId);
        System.out.println("saveModelToRedis key="+key);
        try{
            String value = JSON.toJSONString(ocpxControlModel);
            String value2 = StringZIP.zipString(value);
            // The model is written before the timestamp, so if this write throws, no timestamp is
            // written for an update that did not happen.
            redis.setex(key,value2,ttl);

            //写入模型最新更新时间
            String updateTimeKey=key + "_update_time";
            // The timestamp is stored as plain text in DateStyle.YYYY_MM_DD_HH_MM_SS format, not
            // compressed like the model value.
            String updateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS);
            redis.setex(updateTimeKey, updateTime, ttl);

        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
