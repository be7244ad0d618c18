/*
 * Keys of valueMap are AdxIndex codes such as bid and click.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx;

import lombok.Data;

import java.util.Map;

/**
 * 出价档位的统计指标（指标编码 -> 值）
 */
@Data
public class AdxLevelDo {
    private Map<String, Long> valueMap;
}
