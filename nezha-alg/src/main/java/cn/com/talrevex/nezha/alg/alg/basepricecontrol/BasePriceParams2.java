/*
 * Four Double tuning values with defaults; Lombok @Data generates getters, setters, equals and
 * toString.
 */
package cn.com.talrevex.nezha.alg.alg.basepricecontrol;

import lombok.Data;

@Data
public class BasePriceParams2 {
    Double alpha = 0.1;// 平滑参数
    Double beta1 = 0.3; // 放弃概率创新系数
    Double beta2 = 4d; // 5级价值转化率创新系数
    Double beta3 = 2d; // 10级价值转化率创新系数
}
