package cn.com.talrevex.nezha.alg.example.example;

import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class TmpTest {

    public static void main(String[] args) {

        String str = "{\"0\":1000094.13000010001,\"3\":91.19}";
        // The cast is unchecked; fastjson may hold a number such as 1000094.13000010001 as
        // BigDecimal rather than Double, so values are read as Number.
        Map<String,Object> map = (Map<String, Object>) JSON.parseObject(str,JSON.class);
        System.out.println(map);
        // Rounds to two decimals, giving 1000094.13 for the value under key "0".
        Double m = DataUtil.formatDouble(((Number) map.get("0")).doubleValue(),2);
        System.out.println(m);

    }




}
