/*
 * Holds an interval's two bounds; the constructor takes the lower bound first, then the upper.
 */
package cn.com.talrevex.nezha.alg.common.model.pacing;

public class WilsonPair {
	public Double upperBound;
	public Double lowerBound;

	public WilsonPair(double l, double u){
		this.upperBound = u;
		this.lowerBound = l;
	}
	
	@Override
	public String toString() {
		return "lowerBound: "+lowerBound+" upperBound: "+upperBound;
	}



}
