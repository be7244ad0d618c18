/*
 * Holds the lower and upper bounds of one Wilson interval.
 */
package cn.com.talrevex.nezha.compute.common.model.slotmaterialselect;

public class WilsonPair {
    public Double upperBound;
    public Double lowerBound;

    /**
     * The lower bound comes first, despite the field order.
     */
    public WilsonPair(double l, double u) {
        upperBound = u;
        lowerBound = l;
   }
 
   @Override
   public String toString() {
       return "lowerBound: " + lowerBound + " upperBound: " + upperBound;
   }
}
