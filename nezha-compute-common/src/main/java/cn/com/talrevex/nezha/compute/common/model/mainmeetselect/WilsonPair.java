/*
 * Holds a lower and an upper bound as boxed doubles; the constructor takes the lower bound first.
 */
package cn.com.talrevex.nezha.compute.common.model.mainmeetselect;

public class WilsonPair {
    public WilsonPair(double l,double u){
        upperBound=u;
        lowerBound=l;
    }
     public Double upperBound,lowerBound;

    @Override
    public String toString() {
        return "lowerBound: "+lowerBound+" upperBound: "+upperBound;
    }
}
