/*
 * Stores and loads trained coder models in Redis, choosing both the key and which of four Redis
 * clients to use from a model key and, optionally, an advert task type. Every read goes through
 * getByKeyFromJedis, which fetches a compressed string, unzips it with StringZIP and parses it
 * with fastjson into the requested class. Every write goes through saveByKeyToJedis, which does
 * the reverse, stores the value with a one-week expiry and then records a companion "_update_time"
 * key. The public typed getters and savers only validate input, build the key and pick a client
 * selector. A model saved with a given modelKey and task type is therefore found again only when
 * read with a task type that maps to the same key and client.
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
     * Client for the default pool, used when the selector is null; like the other three clients it
     * is created once at class load from a JedisPoolConf setting and shared by all callers.
     */
    public static JedisUtil nzJedisUtil = new JedisUtil(JedisPoolConf.jedisConfig);

    /**
     * Client selected by "act", used for the ACT_RES_PLUG, ACT_TITLE, ACT_INTER and PLUG_INTER
     * task types.
     */
    public static JedisUtil actJedisUtil = new JedisUtil(JedisPoolConf.actJedisConfig);

    /**
     * Client selected by "dpa", used for DPA_ACT, DPA_ACT_NON_SDK and DPA_INTERCEPT.
     */
    public static JedisUtil dpaActJedisUtil = new JedisUtil(JedisPoolConf.dpaActJedisConfig);

    /**
     * Client selected by "material"; no method in this class passes that selector, so it is
     * reached through the generic get and save methods called from elsewhere.
     */
    public static JedisUtil materialJedisUtil = new JedisUtil(JedisPoolConf.materialJedisConfig);

    /**
     * Builds the regular model key, e.g. modelKey "abc" gives "nz_last_model_new_abc_" with a
     * trailing underscore, so readers and writers must both use this helper to agree on the key.
     */
    private static String getLastModelKey(String modelKey) {
        return "nz_last_model_new_" + modelKey + "_";
    }

    /**
     * Key used instead for ADX_IDEA and ADX_AD, e.g. "abc" gives "TAE:ALGBID:MODEL:abc", with no
     * trailing underscore.
     */
    private static String getADXModelKey(String modelKey) {
        return "TAE:ALGBID:MODEL:" + modelKey;
    }

    /**
     * Reads one key and turns it into an object of clazz: picks the client from the selector,
     * unzips the stored string and parses it as JSON. Any exception thrown while reading,
     * unzipping or parsing is printed and null is returned, so a null result is the only failure
     * signal callers get.
     */
    public static <T> T getByKeyFromJedis(String key, Class<T> clazz, String redis) {
        T ret = null;
        try {
            String ret1 = null;
            // The selectors used in this class are the literals "act", "dpa" and "material"; null
            // falls through to the default nz client.
            if (redis=="act"){
                 ret1 = actJedisUtil.get(key);
            }else if (redis=="dpa"){
                ret1 = dpaActJedisUtil.get(key);
            }else if (redis=="material"){
                ret1 = materialJedisUtil.get(key);
            }else {
                ret1 = nzJedisUtil.get(key);
            }
            // The stored value is compressed, so it must be unzipped before JSON parsing; this
            // mirrors the zip step in saveByKeyToJedis.
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Writes an object as JSON, zipped, under key on the client chosen by the selector, with the
     * one-week expiry from ProjectConstant, then refreshes the key's update-time marker on that
     * same client.
     */
    public static <T> void saveByKeyToJedis(String key, T object, String redis) {
        try {
            String value = JSON.toJSONString(object);
            String value2 = StringZIP.zipString(value);
            if (redis=="act"){
                actJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
                // The timestamp is written only after the value write returns, so an exception
                // from setex leaves the marker untouched; both steps share one try block and any
                // exception is printed, not rethrown.
                updateTime(key, actJedisUtil);
            }else if (redis=="dpa"){
                dpaActJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
                updateTime(key, dpaActJedisUtil);
            }else if (redis=="material"){
                materialJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
                updateTime(key, materialJedisUtil);
            }else {
                nzJedisUtil.setex(key, value2, ProjectConstant.WEEK_1_EXPIRE);
                updateTime(key, nzJedisUtil);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过modelKey获取模型数据
     */
    public static SparceCoderDo getFieldSparceCoderByKeyFromJedis(String modelKey) {
        // When the check rejects modelKey the method logs and returns null without a Redis call;
        // otherwise it reads a SparceCoderDo from the default client under the regular key.
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getFieldSparceCoderByKeyFromJedis empty,modelKey=" + modelKey);
            return null;
        }

        String key = getLastModelKey(modelKey);
        System.out.println("read model with key=" + key);
        return getByKeyFromJedis(key, SparceCoderDo.class, null);
    }

    /**
     * Same as the one-argument version, except that the three DPA task types read from the dpa
     * client. taskType must not be null, because equals is called on it.
     */
    public static SparceCoderDo getFieldSparceCoderByKeyFromJedis(String modelKey, AdvertTypeEnum taskType) {
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getFieldSparceCoderByKeyFromJedis empty,modelKey=" + modelKey);
            return null;
        }

        String key = getLastModelKey(modelKey);
        System.out.println("read model with key=" + key);
        // ADX types get no special key here, unlike the CODER getters, so sparse models for them
        // use the regular key.
        if (taskType.equals(AdvertTypeEnum.DPA_ACT)||taskType.equals(AdvertTypeEnum.DPA_ACT_NON_SDK)
                ||taskType.equals(AdvertTypeEnum.DPA_INTERCEPT)) {
            return getByKeyFromJedis(key, SparceCoderDo.class, "dpa");
        }else {
            return getByKeyFromJedis(key, SparceCoderDo.class, null);
        }
    }

    /**
     * 通过modelKey获取模型数据
     */
    public static DenseCoderDo getFieldCoderByKeyFromJedis(String modelKey) {
        // Reads a DenseCoderDo from the default client under the regular key, or returns null
        // right away when the check rejects modelKey.
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return null;
        }

        String key = getLastModelKey(modelKey);
        System.out.println("read model with key=" + key);
        return getByKeyFromJedis(key, DenseCoderDo.class, null);
    }

    /**
     * Dense counterpart of the task-typed sparse getter: DPA task types use the dpa client, all
     * others the default one; taskType must be non-null.
     */
    public static DenseCoderDo getFieldCoderByKeyFromJedis(String modelKey, AdvertTypeEnum taskType) {
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelByKeyFromJedis empty,modelKey=" + modelKey);
            return null;
        }

        String key = getLastModelKey(modelKey);
        System.out.println("read model with key=" + key);
        if (taskType.equals(AdvertTypeEnum.DPA_ACT)||taskType.equals(AdvertTypeEnum.DPA_ACT_NON_SDK)
                ||taskType.equals(AdvertTypeEnum.DPA_INTERCEPT)) {
            return getByKeyFromJedis(key, DenseCoderDo.class, "dpa");
        }else {
            return getByKeyFromJedis(key, DenseCoderDo.class, null);
        }
    }

    /**
     * Picks the key first, then the client: ADX_IDEA and ADX_AD switch to the ADX key, the four
     * ACT-family types read from the act client, the three DPA types from dpa, and everything else
     * from the default client.
     */
    public static CODER getModelCoderByKeyFromJedis(String modelKey, AdvertTypeEnum taskType) {
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelCoderByKeyFromJedis empty,modelKey=" + modelKey);
            return null;
        }

        String key = getLastModelKey(modelKey);
        //ADX使用专用的模型key
        if (AdvertTypeEnum.ADX_IDEA.equals(taskType) || AdvertTypeEnum.ADX_AD.equals(taskType)) {
            key = getADXModelKey(modelKey);
        }
        System.out.println("read model with key=" + key);
        // The comparisons start from the enum constant, so a null taskType matches nothing and
        // reads the regular key from the default client. For example ADX_AD with "abc" reads
        // "TAE:ALGBID:MODEL:abc" from the default client, since ADX types are in neither client
        // list.
        if (AdvertTypeEnum.ACT_RES_PLUG.equals(taskType) || AdvertTypeEnum.ACT_TITLE.equals(taskType)
                || AdvertTypeEnum.ACT_INTER.equals(taskType) || AdvertTypeEnum.PLUG_INTER.equals(taskType)) {
            return getByKeyFromJedis(key, CODER.class, "act");
        }else if (AdvertTypeEnum.DPA_ACT.equals(taskType)||AdvertTypeEnum.DPA_ACT_NON_SDK.equals(taskType)
                ||AdvertTypeEnum.DPA_INTERCEPT.equals(taskType)) {
            return getByKeyFromJedis(key, CODER.class, "dpa");
        }else {
            return getByKeyFromJedis(key, CODER.class, null);
        }
    }

    /**
     * Same key and client choice as getModelCoderByKeyFromJedis, but parses the stored JSON as
     * CODER2; a CODER and a CODER2 saved with the same modelKey and task type share one Redis key,
     * so the later write replaces the earlier one.
     */
    public static CODER2 getModelCoderV2ByKeyFromJedis(String modelKey, AdvertTypeEnum taskType) {
        if (AssertUtil.isAnyEmpty(modelKey)) {
            System.out.println("getModelCoderByKeyFromJedis empty,modelKey=" + modelKey);
            return null;
        }

        String key = getLastModelKey(modelKey);
        //ADX使用专用的模型key
        if (AdvertTypeEnum.ADX_IDEA.equals(taskType) || AdvertTypeEnum.ADX_AD.equals(taskType)) {
            key = getADXModelKey(modelKey);
        }
        System.out.println("read model with key=" + key);
        if (AdvertTypeEnum.ACT_RES_PLUG.equals(taskType) || AdvertTypeEnum.ACT_TITLE.equals(taskType)
                || AdvertTypeEnum.ACT_INTER.equals(taskType) || AdvertTypeEnum.PLUG_INTER.equals(taskType)) {
            return getByKeyFromJedis(key, CODER2.class, "act");
        }else if (AdvertTypeEnum.DPA_ACT.equals(taskType)||AdvertTypeEnum.DPA_ACT_NON_SDK.equals(taskType)
                ||AdvertTypeEnum.DPA_INTERCEPT.equals(taskType)) {
            return getByKeyFromJedis(key, CODER2.class, "dpa");
        }else {
            return getByKeyFromJedis(key, CODER2.class, null);
        }
    }

    /**
     * 保存模型到jedis
     */
    public static void saveFieldCoderByKeyToJedis(String modelKey, DenseCoderDo denseCoderDo) {
        // Saves to the default client under the regular key; nothing is written when modelKey or
        // denseCoderDo fails the emptiness check, which here comes from the alg.common AssertUtil
        // rather than the compute.core one used by the getters.
        if (cn.com.talrevex.nezha.alg.common.util.AssertUtil.isAnyEmpty(modelKey, denseCoderDo)) {
            System.out.println("saveFieldCoderByKeyToJedis,modelKey=" + modelKey);
            return;
        }

        String key = getLastModelKey(modelKey);
        System.out.println("save model with key " + key);
        saveByKeyToJedis(key, denseCoderDo, null);
    }

    /**
     * DPA task types save to the dpa client so the task-typed dense getter finds them; taskType
     * must be non-null.
     */
    public static void saveFieldCoderByKeyToJedis(String modelKey, DenseCoderDo denseCoderDo, AdvertTypeEnum taskType) {
        if (cn.com.talrevex.nezha.alg.common.util.AssertUtil.isAnyEmpty(modelKey, denseCoderDo)) {
            System.out.println("saveFieldCoderByKeyToJedis,modelKey=" + modelKey);
            return;
        }

        String key = getLastModelKey(modelKey);
        System.out.println("save model with key " + key);
        if (taskType.equals(AdvertTypeEnum.DPA_ACT)||taskType.equals(AdvertTypeEnum.DPA_ACT_NON_SDK)
                ||taskType.equals(AdvertTypeEnum.DPA_INTERCEPT)) {
            saveByKeyToJedis(key, denseCoderDo, "dpa");
        }else {
            saveByKeyToJedis(key, denseCoderDo, null);
        }
    }

    /**
     * Mirrors getModelCoderByKeyFromJedis: ADX types switch to the ADX key, then the ACT family
     * goes to act, DPA types to dpa and the rest to the default client; a null taskType saves
     * under the regular key on the default client.
     */
    public static void saveModelCoderByKeyToJedis(String modelKey, CODER coder, AdvertTypeEnum taskType) {
        if (cn.com.talrevex.nezha.alg.common.util.AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }

        String key = getLastModelKey(modelKey);
        //ADX使用专用的模型key
        if (AdvertTypeEnum.ADX_IDEA.equals(taskType) || AdvertTypeEnum.ADX_AD.equals(taskType)) {
            key = getADXModelKey(modelKey);
        }
        System.out.println("save model with key " + key);
        if (AdvertTypeEnum.ACT_RES_PLUG.equals(taskType) || AdvertTypeEnum.ACT_TITLE.equals(taskType)
                || AdvertTypeEnum.ACT_INTER.equals(taskType) || AdvertTypeEnum.PLUG_INTER.equals(taskType)) {
            saveByKeyToJedis(key, coder, "act");
        }else if (AdvertTypeEnum.DPA_ACT.equals(taskType)||AdvertTypeEnum.DPA_ACT_NON_SDK.equals(taskType)
                ||AdvertTypeEnum.DPA_INTERCEPT.equals(taskType)) {
            saveByKeyToJedis(key, coder, "dpa");
        }else {
            saveByKeyToJedis(key, coder, null);
        }
    }

    /**
     * CODER2 version of the task-typed CODER save, using the same key and client rules so
     * getModelCoderV2ByKeyFromJedis reads it back.
     */
    public static void saveModelCoderV2ByKeyToJedis(String modelKey, CODER2 coder, AdvertTypeEnum taskType) {
        if (cn.com.talrevex.nezha.alg.common.util.AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }

        String key = getLastModelKey(modelKey);
        //ADX使用专用的模型key
        if (AdvertTypeEnum.ADX_IDEA.equals(taskType) || AdvertTypeEnum.ADX_AD.equals(taskType)) {
            key = getADXModelKey(modelKey);
        }
        System.out.println("save model with key " + key);
        if (AdvertTypeEnum.ACT_RES_PLUG.equals(taskType) || AdvertTypeEnum.ACT_TITLE.equals(taskType)
                || AdvertTypeEnum.ACT_INTER.equals(taskType) || AdvertTypeEnum.PLUG_INTER.equals(taskType)) {
            saveByKeyToJedis(key, coder, "act");
        }else if (AdvertTypeEnum.DPA_ACT.equals(taskType)||AdvertTypeEnum.DPA_ACT_NON_SDK.equals(taskType)
                ||AdvertTypeEnum.DPA_INTERCEPT.equals(taskType)) {
            saveByKeyToJedis(key, coder, "dpa");
        }else {
            saveByKeyToJedis(key, coder, null);
        }
    }

    /**
     * When the check passes it writes to the default client under the regular key, even for models
     * that the task-typed getters would look for in the act or dpa clients or under the ADX key.
     */
    public static void saveModelCoderByKeyToJedis(String modelKey, CODER coder) {
        if (cn.com.talrevex.nezha.alg.common.util.AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }

        String key = getLastModelKey(modelKey);
        System.out.println("save model with key " + key);
        saveByKeyToJedis(key, coder, null);
    }

    /**
     * Sparse save to the default client under the regular key; skipped when the check rejects
     * modelKey or coder.
     */
    public static void saveFieldSparceCoderByKeyToJedis(String modelKey, SparceCoderDo coder) {
        if (cn.com.talrevex.nezha.alg.common.util.AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }

        String key = getLastModelKey(modelKey);
        System.out.println("save model with key " + key);
        saveByKeyToJedis(key, coder, null);
    }

    /**
     * DPA task types save to the dpa client, matching the task-typed sparse getter; taskType must
     * be non-null.
     */
    public static void saveFieldSparceCoderByKeyToJedis(String modelKey, SparceCoderDo coder, AdvertTypeEnum taskType) {
        if (cn.com.talrevex.nezha.alg.common.util.AssertUtil.isAnyEmpty(modelKey, coder)) {
            System.out.println("saveModelByKeyToJedis,modelKey=" + modelKey);
            return;
        }

        String key = getLastModelKey(modelKey);
        System.out.println("save model with key " + key);
        if (taskType.equals(AdvertTypeEnum.DPA_ACT)||taskType.equals(AdvertTypeEnum.DPA_ACT_NON_SDK)
                ||taskType.equals(AdvertTypeEnum.DPA_INTERCEPT)) {
            saveByKeyToJedis(key, coder, "dpa");
        }else {
            saveByKeyToJedis(key, coder, null);
        }
    }

    /**
     * Writes the current time, formatted with DateStyle.YYYY_MM_DD_HH_MM_SS, under the given key
     * plus "_update_time" with the same one-week expiry as the model. The parameter receives the
     * full Redis key, so modelKey "abc" ends up as "nz_last_model_new_abc__update_time", with a
     * double underscore.
     */
    public static void updateTime(String modelKey, JedisUtil jedisUtil){
        String updateTimeKey = modelKey+"_update_time";
        String updateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS);
        jedisUtil.setex(updateTimeKey,updateTime , ProjectConstant.WEEK_1_EXPIRE);
    }
}
