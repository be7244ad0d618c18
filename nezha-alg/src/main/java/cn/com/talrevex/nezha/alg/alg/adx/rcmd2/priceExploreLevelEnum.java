/*
 * Two constants hold the first and last profit level numbers, 1 and 4, and both carry the tag
 * "profit".
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

/**
 * 出价探索档位：利润档位从 profitLevelStart 到 profitLevelEnd
 */
public enum priceExploreLevelEnum {
    profitLevelStart(1, "profit"),
    profitLevelEnd(4, "profit");

    private final int index;
    /**
     * getName returns this shared tag, not the constant's own name that Enum.name() gives.
     */
    private final String name;

    priceExploreLevelEnum(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
