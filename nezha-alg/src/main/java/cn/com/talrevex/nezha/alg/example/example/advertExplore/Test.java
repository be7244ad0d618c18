/*
 * Manual checks against Redis: main and onlineModelBack load a stored FM model by key and print
 * each feature base type's name, then the count; updateParams stores a new ExploreV1Params as JSON
 * under a fixed key, which getParams reads back and parses. Each method opens its own JedisUtil
 * and shares no state.
 */
package cn.com.talrevex.nezha.alg.example.example.advertExplore;

import cn.com.talrevex.nezha.alg.common.model.advertexplore.ExploreV1Params;
import cn.com.talrevex.nezha.alg.example.util.JedisUtil;
import cn.com.talrevex.nezha.alg.example.util.StdModelSave;
import cn.com.talrevex.nezha.alg.example.util.conf.JedisPoolConf;
import cn.com.talrevex.nezha.alg.feature.type.FeatureBaseType;
import cn.com.talrevex.nezha.alg.model.FM;

import com.alibaba.fastjson.JSON;

public class Test {
    public static void main(String[] args) throws Exception{
        String modelKey = "mid_ftrl_fm_bcvr_v404";
        FM fm = StdModelSave.getModelByKeyFromJedis(modelKey);

        // i counts the listed types, so three types print three names followed by 3.
        int i = 0;
        for (FeatureBaseType f : fm.getFeatureBaseType()) {
            System.out.println(f.getName());
            i += 1;
        }
        System.out.println(i);

    }

    public static void updateParams() {
        JedisUtil jedisUtil = new JedisUtil(JedisPoolConf.jedisConfig);
        String redisKey = "NZ_K86_explore_v1_params";

        ExploreV1Params  para = new ExploreV1Params();

        // The JSON holds whatever defaults the no-argument constructor sets, and set replaces any
        // earlier value at this key.
        String p = JSON.toJSONString(para);
        System.out.println(p);
        jedisUtil.set(redisKey,p);
    }

    public static void getParams() {
        JedisUtil jedisUtil = new JedisUtil(JedisPoolConf.jedisConfig);
        String redisKey = "NZ_K86_explore_v1_params";
        String p = jedisUtil.get(redisKey);
        System.out.println(p);

        // Parsing expects this key to hold ExploreV1Params JSON, such as the string updateParams
        // writes.
        ExploreV1Params ep = JSON.parseObject(p,ExploreV1Params.class);
        System.out.println(ep.getBetaCtr());
    }

    public static void onlineModelBack() {
        // This does the same listing as main, but for a different fixed model key.
        FM fm = StdModelSave.getModelByKeyFromJedis("mid_ftrl_fm_bcvr_v010_back");
        int i = 0;
        for (FeatureBaseType f : fm.getFeatureBaseType()) {
            System.out.println(f.getName());
            i += 1;
        }
        System.out.println(i);


    }
}
