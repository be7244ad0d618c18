/*
 * Stores model objects in Redis and reads them back. A write serializes the object to JSON with
 * fastjson, compresses it with StringZIP and calls setex with a TTL under a prefixed key. A read
 * does get, then unzip, then JSON parse into the requested class. Key builders, the Redis instance
 * and the TTL differ by method, and a reader finds an entry only if it uses the same key builder
 * and instance as the writer. Failures are caught and printed: writers then store nothing and
 * readers return null. saveModelToRedis is the one method that rethrows.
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
     * Four shared clients built once when the class is loaded. The string selector "act" maps to
     * actJedisUtil and "dpa" maps to dpaActJedisUtil. adxJedisUtil is used only by
     * getADXModelFromRedis, and jedisUtil is the default for every other method without an
     * explicit client.
     */
    public static JedisUtil jedisUtil = new JedisUtil(JedisPoolConf.jedisConfig);
    public static JedisUtil actJedisUtil = new JedisUtil(JedisPoolConf.actJedisConfig);
    public static JedisUtil dpaActJedisUtil = new JedisUtil(JedisPoolConf.dpaActJedisConfig);
    public static JedisUtil adxJedisUtil = new JedisUtil(JedisPoolConf.adxJedisConfig);


    private static String getLastModelKey(String modelKey) {
        // The trailing underscore is part of the key, so "abc" becomes "nz_last_model_new_abc_".
        // Readers must build the key the same way to find the entry.
        return "nz_last_model_new_" + modelKey + "_";
    }

    private static String getADXModelKey(String modelKey) {
        // For example, "m1" becomes "TAE:ALGBID:MODEL:m1". The separators are literal parts of the
        // key.
        return "TAE:ALGBID:MODEL:" + modelKey;
    }

    /**
     * Only the exact strings "act" and "dpa" select their own instances; every other value,
     * including null, writes to the default instance, matching the reading overload.
     */
    public static void saveModelCoderByKeyToJedis(String modelKey, CODER coder, String redis) {
        // When AssertUtil reports the key or coder empty, nothing is written; only the key is
        // logged.
        if (AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("save model with key " + key);
            // Serialization and compression happen before the instance is chosen, so a
            // serialization failure skips every write.
            String value = JSON.toJSONString(coder);
            String value2 = StringZIP.zipString(value);
            if("act".equals(redis)){
                actJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            }else if("dpa".equals(redis)){
                dpaActJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            }else{
                jedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes through the caller's client with YEAR_1_EXPIRE. The String-selector overload and the
     * default overload use WEEK_1_EXPIRE instead.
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
     * Always writes to the default jedisUtil instance with the weekly TTL.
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
     * Uses the ADX key prefix but the default jedisUtil instance. The matching reader is
     * getADXModelCoderByKeyFromJedis(String), which reads jedisUtil as well.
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
     * Reads from jedisUtil under the last-model key. This reverses the default save: get, unzip,
     * parse into CODER.
     */
    public static CODER getModelCoderByKeyFromJedis(String modelKey) {
        CODER ret = null;
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = jedisUtil.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, CODER.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Uses the same key and instance as the CODER reader, but binds the JSON to CODER2.
     */
    public static CODER2 getModelCoder2ByKeyFromJedis(String modelKey) {
        CODER2 ret = null;
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = jedisUtil.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, CODER2.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The key is used as given, with no prefix added, so the caller must pass the full Redis key.
     */
    public static <T> T getModelFromRedis(String modelKey, Class<T> tClass) {
        T ret = null;
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            System.out.println("read model with key=" + modelKey);
            String ret1 = jedisUtil.get(modelKey);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Raw key on adxJedisUtil. This is the only access to that instance, and no writer in this
     * class targets it.
     */
    public static <T> T getADXModelFromRedis(String modelKey, Class<T> tClass) {
        T ret = null;
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            System.out.println("read model with key=" + modelKey);
            String ret1 = adxJedisUtil.get(modelKey);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * ADX prefix on the default instance, mirroring saveADXModelCoderByKeyToJedis.
     */
    public static CODER getADXModelCoderByKeyFromJedis(String modelKey) {
        CODER ret = null;
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getADXModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = jedisUtil.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, CODER.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The selector follows the same rule as the String save overload: exactly "act" or "dpa" picks
     * those instances, and anything else, including null, reads jedisUtil.
     */
    public static CODER getModelCoderByKeyFromJedis(String modelKey, String redis) {
        CODER ret = null;
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = null;
            if("act".equals(redis)){
                ret1 = actJedisUtil.get(key);
            }else if("dpa".equals(redis)){
                ret1 = dpaActJedisUtil.get(key);
            }else{
                ret1 = jedisUtil.get(key);
            }

            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, CODER.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same pipeline as the default reader, but through the caller's client. A null client throws
     * inside the try and yields null.
     */
    public static CODER getModelCoderByKeyFromJedis(String modelKey, JedisUtil redis) {
        CODER ret = null;
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = null;

            ret1 = redis.get(key);


            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, CODER.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * CODER2 variant of the caller-client reader, using the last-model key.
     */
    public static CODER2 getModelCoder2ByKeyFromJedis(String modelKey, JedisUtil redis) {
        CODER2 ret = null;
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getLastModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = null;

            ret1 = redis.get(key);


            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, CODER2.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * ADX key on the caller's client, parsed into CODER.
     */
    public static CODER getADXModelCoderByKeyFromJedis(String modelKey, JedisUtil redis) {
        CODER ret = null;
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getADXModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = null;

            ret1 = redis.get(key);


            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, CODER.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * ADX key on the caller's client, parsed into CODER2.
     */
    public static CODER2 getADXModelCoder2ByKeyFromJedis(String modelKey, JedisUtil redis) {
        CODER2 ret = null;
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return ret;
        }
        try {
            String key = getADXModelKey(modelKey);
            System.out.println("read model with key=" + key);
            String ret1 = null;

            ret1 = redis.get(key);


            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, CODER2.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    public static String getStatModelKey(String modelId) {
        // For example, "42" becomes "NZ_K86_nz_alg_s_m_42". String concatenation turns a null id
        // into "NZ_K86_nz_alg_s_m_null".
        return "NZ_K86_nz_alg_s_m_" + modelId;
    }

    /**
     * There is no empty-key guard here. The key is built from any modelId and the read is always
     * attempted, returning null on failure.
     */
    public static OcpxControlModel readModelFromRedis(String modelId, JedisUtil redis) {
        String key = getStatModelKey(modelId);
        OcpxControlModel ret = null;
        System.out.println("readModelFromRedis key=" + key);
        try {
            String ret1 = redis.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, OcpxControlModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Stores the compressed model and then a timestamp under the same key plus "_update_time",
     * both with the same ttl so they expire together. The timestamp is written only after the
     * model write succeeds.
     */
    public static void saveModelToRedis(OcpxControlModel ocpxControlModel,
                                        String modelId, JedisUtil redis, int ttl) {
        String key = getStatModelKey(modelId);
        System.out.println("saveModelToRedis key=" + key);
        try {
            String value = JSON.toJSONString(ocpxControlModel);
            String value2 = StringZIP.zipString(value);
            redis.setex(key, value2, ttl);

            // 添加模型更新时间
            String updateTimeKey = key+ "_update_time";
            String updateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS);
            redis.setex(updateTimeKey, updateTime, ttl);

        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other methods, failures reach the caller. If the timestamp write fails
            // after the model write, the model entry stays stored without its timestamp.
            throw new RuntimeException(e);
        }
    }
}
