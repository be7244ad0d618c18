/*
 * Groups three AdxSubStatDo blocks, each built at construction, so a getter returns null only
 * after a null is set.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

/**
 * Adx落库统计数据
 */
@Data
public class AdxStatDo {

    private AdxSubStatDo adxSubStatDo1 = new AdxSubStatDo();

    private AdxSubStatDo adxSubStatDo2 = new AdxSubStatDo();

    private AdxSubStatDo adxSubStatDo3 = new AdxSubStatDo();

}
