/*
 * Pairs one slot-level factor with a map of further factors keyed by Long; Lombok generates the
 * accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

import java.util.Map;

@Data
public class AdxRoiFactorDo {
    private AdxRoiFactorSubDo slotFactorDo;
    private Map<Long, AdxRoiFactorSubDo> slotAdvFactorDoMap;
}
