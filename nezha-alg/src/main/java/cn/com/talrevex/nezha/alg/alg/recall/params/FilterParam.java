/*
 * Lombok generates accessors, equals, hashCode, toString, an all-args constructor and a no-arg
 * constructor; the field defaults remain only when the no-arg constructor is used. Arrays.asList
 * lists are fixed-size, so add or remove calls throw UnsupportedOperationException, while set is
 * allowed.
 */
package cn.com.talrevex.nezha.alg.alg.recall.params;

import cn.com.talrevex.nezha.alg.alg.recall.filter.Filter;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.util.Arrays;
import java.util.List;

/**
 * 过滤模块参数
 */

@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class FilterParam implements Filter {

    /**
     * 待激活的目标
     */
    private List<Integer> vectorActiveReleaseTarget= Arrays.asList(3);
    /**
     * 待激活的行业
     */
    private List<String> vectorActiveTrade = Arrays.asList("15");


    public static void main(String[] args) {
        new FilterParam();
        System.out.println();
    }

}
