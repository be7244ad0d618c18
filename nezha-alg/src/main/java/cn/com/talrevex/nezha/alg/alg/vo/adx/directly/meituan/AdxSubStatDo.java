/*
 * Holds one slot-level AdxBaseStatDo and a HashMap of AdxBaseStatDo keyed by Long, both created at
 * construction.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * Adx落库统计子数据
 */
@Data
public class AdxSubStatDo {

    private AdxBaseStatDo slotStat = new AdxBaseStatDo();

    private Map<Long, AdxBaseStatDo> slotAdvertStat = new HashMap<>();

}
