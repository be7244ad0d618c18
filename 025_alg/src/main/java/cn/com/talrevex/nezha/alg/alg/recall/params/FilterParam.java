/*
 * A Lombok data class with default recall filters: release target 3 and trade "15". Its main
 * method only builds one and prints a blank line.
 */
package cn.com.talrevex.nezha.alg.alg.recall.params;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Arrays;
import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class FilterParam {

    public static void main(String[] args){
        new FilterParam();
        System.out.println();
    }

    /**
     * Arrays.asList gives fixed-size lists, so callers may replace these defaults but not add to
     * them.
     */
    private List<Integer> vectorActiveReleaseTarget = Arrays.asList(3);
    private List<String> vectorActiveTrade = Arrays.asList("15");

}
