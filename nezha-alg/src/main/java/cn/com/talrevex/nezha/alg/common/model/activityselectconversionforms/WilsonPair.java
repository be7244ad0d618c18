/*
 * Holds the two bounds that WilsonInterval returns; the constructor takes the lower bound first
 * and stores both values as boxed Double.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

/**
 * Pair组合类
 *
 */
public class WilsonPair {
    public Double upperBound;
    public Double lowerBound;
    public WilsonPair(double l, double u){
        this.upperBound = u;
        this.lowerBound = l;
    }
    public String toString(){
        return "lowerBound: " + this.lowerBound + " upperBound: " + this.upperBound;
    }
}
