/*
 * Holds a lower and an upper bound as boxed Doubles; the constructor takes lower first, the
 * reverse of the field order.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

public class WilsonPair {
  public Double upperBound;
  public Double lowerBound;
  public WilsonPair(double l, double u){
    this.upperBound = u;
    this.lowerBound = l;
  }

    @Override
    public String toString() {
        return "lowerBound: " + this.lowerBound + " upperBound: " + this.upperBound;
    }
}
