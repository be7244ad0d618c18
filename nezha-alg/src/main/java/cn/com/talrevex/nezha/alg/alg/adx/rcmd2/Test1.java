/*
 * Simulates a bid rule 10000 times with an estimate below the threshold and prints how often each
 * returned value occurs; with preEcpm 0.01 and threshold 0.10, about 99% of runs give 0.05 and the
 * rest give 0.0.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class Test1 {
    public static void main(String[] args) {
        int priceType = 0;
        Double bidEcpmThreadhold = 0.10d;
        Map<Double, Integer> retMap = new HashMap<>();
        for (int i = 0; i < 10000; i++) {
            Double preEcpm = 0.01d;
            Double ret = run(priceType, bidEcpmThreadhold, preEcpm);
            retMap.put(ret, retMap.getOrDefault(ret, 0) + 1);
        }
        System.out.println("ret= " + JSON.toJSONString(retMap));
    }

    public static Double run(int priceType, Double bidEcpmThreadhold, Double preEcpm) {
        Double ret = 0.0d;
        // Returns 0.05 only for price type 0 or 1, non-null inputs, an estimate under the
        // threshold and a random draw under 0.99; anything else, such as preEcpm 0.2, gives 0.0.
        if ((priceType == 0 || priceType == 1) && bidEcpmThreadhold != null && preEcpm != null) {
            // 预估ecpm小于起投门槛时
            if (preEcpm < bidEcpmThreadhold && Math.random() < 0.99) {
                ret = 0.05d;
            }
        }
        return ret;
    }

}
