/*
 * Splits a comma-separated string into a list.
 */
package cn.com.talrevex.nezha.compute.biz.utils.material;

import java.util.Arrays;
import java.util.List;

public class Parse {

    public static List<String> parseInput(String input) {
        // Trailing empty fields are dropped, so "a,,b," gives [a, "", b]; the list is fixed-size.
        return Arrays.asList(input.split(","));
    }

}
