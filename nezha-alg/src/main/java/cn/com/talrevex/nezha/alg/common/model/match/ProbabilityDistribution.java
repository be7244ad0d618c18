package cn.com.talrevex.nezha.alg.common.model.match;

import lombok.Data;

import java.util.Set;

/**
 * Plain copy (read back from JSON) of a PMML classification result: the winning category and the
 * categories scored.
 */
@Data
public class ProbabilityDistribution {
    private Object result;
    private Set<String> categories;
}
