/*
 * Boxed pair of interval bounds; the constructor takes lower first, then upper, and toString
 * prints both.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectchange;

public class WilsonPair {
    public Double upperBound;
    public Double lowerBound;

    public WilsonPair(double l, double u) {
    	this.upperBound = u;
    	this.lowerBound = l;
    }

    public String toString() {
    	return "lowerBound: " + this.lowerBound + " upperBound: " + this.upperBound;
    }
}
