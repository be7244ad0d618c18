/*
 * Groups a filter parameter set and a combine parameter set, each built with its defaults unless
 * the all-args constructor supplies others.
 */
package cn.com.talrevex.nezha.alg.alg.recall.params;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TupleParam {

    private FilterParam filterParam = new FilterParam();

    private CombineParam combineParam = new CombineParam();

}
