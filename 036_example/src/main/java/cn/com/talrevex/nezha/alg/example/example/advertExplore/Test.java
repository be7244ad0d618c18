/*
 * Writes a default ExploreV1Params, serialized to JSON with fastjson, to a fixed Redis key through
 * JedisUtil, and can read that key back and print one field; main runs only the write.
 */
package cn.com.talrevex.nezha.alg.example.example.advertExplore;

import cn.com.talrevex.nezha.alg.common.model.advertexplore.ExploreV1Params;
import cn.com.talrevex.nezha.alg.example.util.JedisUtil;
import cn.com.talrevex.nezha.alg.example.util.conf.JedisPoolConf;

import com.alibaba.fastjson.JSON;

public class Test {

    public static void main(String[] args) {

        updateParams();
    }


    public static void updateParams() {
        JedisUtil jedisUtil = new JedisUtil(JedisPoolConf.jedisConfig);
        // getParams repeats this key, and the two must match for the read to find what this method
        // writes.
        String redisKey = "NZ_K86_explore_v1_params";
        ExploreV1Params defaultParams = new ExploreV1Params();
        String paramString = JSON.toJSONString(defaultParams);
        System.out.println(paramString);
        jedisUtil.set(redisKey, paramString);
    }

    public static void getParams() {
        JedisUtil jedisUtil = new JedisUtil(JedisPoolConf.jedisConfig);
        String redisKey = "NZ_K86_explore_v1_params";
        String paramString = jedisUtil.get(redisKey);
        System.out.println(paramString);
        ExploreV1Params params = JSON.parseObject(paramString,ExploreV1Params.class);
        // parseObject fills the object from the stored JSON, so this prints the betaCtr value that
        // updateParams wrote from the defaults.
        System.out.println(params.getBetaCtr());

    }







}
