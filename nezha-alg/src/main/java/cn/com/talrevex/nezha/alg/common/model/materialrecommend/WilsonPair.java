/*
 * Lower and upper bounds of an interval; the constructor takes lower first, then upper.
 */
package cn.com.talrevex.nezha.alg.common.model.materialrecommend;

public class WilsonPair {
    public Double upperBound;
    public Double lowerBound;

    public WilsonPair(double l, double u) {
        upperBound = u;
        lowerBound = l;
    }

    @Override
    public String toString() {
        return "lowerBound: " + lowerBound + " upperBound: " + upperBound;
    }

}
