/*
 * Groups three AdxStatDo statistics objects; Lombok @Data generates their accessors, equals,
 * hashCode and toString.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

@Data
public class AdxControlDto {
    private AdxStatDo adxStatDo1;
    private AdxStatDo adxStatDo2;
    private AdxStatDo adxStatDo3;

}
