/*
 * Groups three shared static string arrays: strategy codes, level codes and metric key names.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

public class AdxDimension {
    public static String[] STRATEGY = new String[]{"1","2","3"};
    public static String[] ADX_LEVEL = new String[]{"0","1","2","3","4","5"};
    /**
     * Six metric keys, covering two consumption figures, bid counts, exposures and clicks.
     */
    public static String[] INDEX = new String[]{"adxConsume","advertConsume","bid","bidSuc","exp","click"};
}
