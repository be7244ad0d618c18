/*
 * A plain key of two ids. Lombok @Data adds equals and hashCode over both ids, so instances work
 * as hash-map keys.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 预估结果的键：创意 + 创意单元
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FeatureIndex {
    private Long ideaId;
    private Long ideaUnitId;
}
