/*
 * Holds the lower and upper bounds of an interval as public boxed Double fields.
 */
package cn.com.talrevex.nezha.alg.common.model.slotmaterialselect;

public class WilsonPair {

    public Double upperBound;
    public Double lowerBound;

    /**
     * The constructor takes the lower bound first and the upper bound second, the reverse of the
     * field declaration order.
     */
    public WilsonPair(double l, double u) {
        this.upperBound = u;
        this.lowerBound = l;
    }

    @Override
    public String toString() {
        return "lowerBound: " + lowerBound + " upperBound: " + upperBound;
    }

}
