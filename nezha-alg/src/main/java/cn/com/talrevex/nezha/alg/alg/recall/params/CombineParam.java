/*
 * A Lombok data class that carries a new-advert factor and a recall-count map, defaulting to 2
 * mapped to 20. Main prints the generated toString.
 */
package cn.com.talrevex.nezha.alg.alg.recall.params;

import com.google.common.collect.ImmutableMap;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CombineParam {

    public static void main(String[] args){
        CombineParam c = new CombineParam();
        System.out.println(c);
    }

    private Double newAdvertFactor;
    /**
     * ImmutableMap rejects put, so changing the counts means setting a whole new map.
     */
    private Map<Integer, Integer> recallNumMap = ImmutableMap.of(2, 20);

}
