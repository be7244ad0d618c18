/*
 * Static helpers that pass a weight through a square root, unchanged, or squared; the private
 * constructor throws, so the class cannot be instantiated.
 */
package cn.com.talrevex.nezha.engine.biz.support;

public class NumericalTransformat {

	private NumericalTransformat()
	{
		throw new IllegalAccessError("NumericalTransformat class");
	}
	    public static double sqrt(double weight){
	        return Math.sqrt(weight);
	    }

	    public static double normal(double weight){
	        return weight;
	    }

	    public static double square(double weight){
	        return Math.pow(weight,2);
	    }

}
