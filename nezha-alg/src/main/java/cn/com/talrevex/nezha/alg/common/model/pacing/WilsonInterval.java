/*
 * Computes Wilson score confidence intervals for a success ratio at two fixed z values and returns
 * them as WilsonPair.
 */
package cn.com.talrevex.nezha.alg.common.model.pacing;

public class WilsonInterval {
	
	/**
	 * z is 1.6, and totalNum 0 gives (0, 0). Example: 0 of 100 gives phat 0 and enum1 = enum2 =
	 * 0.0128, so the lower bound is 0 and the upper is 0.0256/1.0256 ≈ 0.025.
	 */
	public static WilsonPair wilsonCalc(long susNum, long totalNum) {
        if(totalNum == 0){
            return new WilsonPair(0D, 0D);
        }
		double z = 1.6D, upWilsonBound = -1D, downWilsonBound = -1D;
		double phat = 1d*susNum/totalNum;
        double denorm = 1D + (z*z)/totalNum;
        double enum1 = phat + (z*z)/(2*totalNum);
        double enum2 = z * Math.sqrt((phat*(1D-phat))/totalNum + (z*z)/(4D*totalNum*totalNum));
        upWilsonBound = (enum1+enum2)/denorm;
        downWilsonBound = (enum1-enum2)/denorm;
		return new WilsonPair(downWilsonBound, upWilsonBound);
	}


    /**
     * Same formula with z 2.2, which gives a wider interval than wilsonCalc for the same counts.
     */
    public static WilsonPair wilsonCalc97(long susNum, long totalNum) {
        if(totalNum == 0){
            return new WilsonPair(0D, 0D);
        }
        double z = 2.2D, upWilsonBound = -1D, downWilsonBound = -1D;
        double phat = 1d*susNum/totalNum;
        double denorm = 1D + (z*z)/totalNum;
        double enum1 = phat + (z*z)/(2*totalNum);
        double enum2 = z * Math.sqrt((phat*(1D-phat))/totalNum + (z*z)/(4D*totalNum*totalNum));
        upWilsonBound = (enum1+enum2)/denorm;
        downWilsonBound = (enum1-enum2)/denorm;
        return new WilsonPair(downWilsonBound, upWilsonBound);
    }
	
	
	
	
}
