/*
 * Holds the filter lists that ExploreFilter reads, each given one default value by the no-args
 * constructor; ExploreFilter uses only activeReleaseTarget and exploreActiveTrade, and main prints
 * the defaults.
 */
package cn.com.talrevex.nezha.alg.alg.recallcompare.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.Arrays;
import java.util.List;

@EqualsAndHashCode
@ToString
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FilterParam {
    /**
     * 活动通投
     */
    private List<Integer> activeReleaseTarget = Arrays.asList(3);

    /**
     * 拉新出价 行业ID(1级)
     * 以及子行业信息 以产品为维度 拉新
     */
    private List<String> expandActiveTrade = Arrays.asList("15");
    private List<Integer> expandActiveSubType = Arrays.asList(3);

    /**
     * 探索权重 行业ID(1级)
     */
    private List<String> exploreActiveTrade = Arrays.asList("15");


    public static void main(String[] args) {

        FilterParam f = new FilterParam();
        System.out.println(f);
    }
}
