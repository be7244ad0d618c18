package cn.com.talrevex.nezha.alg.example.util;

import cn.com.talrevex.nezha.alg.common.util.StringZIP;
import cn.com.talrevex.nezha.alg.example.util.conf.JedisPoolConf;
import cn.com.talrevex.nezha.alg.model.FM;

import com.alibaba.fastjson.JSON;

/**
 * Reads FM models as the training jobs store them: zipped JSON under "nz_last_model_new_" + key +
 * "_" in the default pool, ADX models under "TAE:ALGBID:MODEL:" + key in the adx pool. A missing or
 * unreadable model gives null.
 */
public class StdModelSave {

    public static JedisUtil jedisUtil = new JedisUtil(JedisPoolConf.jedisConfig);
    public static JedisUtil adxJedisUtil = new JedisUtil(JedisPoolConf.adxJedisConfig);

    public static FM getModelByKeyFromJedis(String modelKey) {
        return read(jedisUtil, "nz_last_model_new_" + modelKey + "_");
    }

    public static FM getADXModelByKeyFromJedis(String modelKey) {
        return read(adxJedisUtil, "TAE:ALGBID:MODEL:" + modelKey);
    }

    private static FM read(JedisUtil redis, String key) {
        try {
            System.out.println("read model with key=" + key);
            String value = redis.get(key);
            return value == null ? null : JSON.parseObject(StringZIP.unzipString(value), FM.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
