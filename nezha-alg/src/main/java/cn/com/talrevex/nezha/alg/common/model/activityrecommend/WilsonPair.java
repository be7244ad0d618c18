package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

/**
 * Lower and upper bound of a Wilson score interval; the constructor takes (lower, upper).
 */
public class WilsonPair {
    public Double lowerBound;
    public Double upperBound;

    public WilsonPair(double lowerBound, double upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    @Override
    public String toString() {
        return "lowerBound: " + lowerBound + " upperBound: " + upperBound;
    }
}
