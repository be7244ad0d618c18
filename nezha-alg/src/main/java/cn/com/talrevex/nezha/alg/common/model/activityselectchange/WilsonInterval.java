/*
 * Computes the Wilson score interval for the ratio dividend/divisor and returns its bounds as a
 * WilsonPair; both methods share one formula and differ only in z, 1.6 versus 2.2, so wilsonCalc97
 * yields the wider interval.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectchange;

public class WilsonInterval {
	
	public static WilsonPair wilsonCalc(long dividend, long divisor) {
	   
	  // A zero divisor would divide by zero, so both bounds come back as 0.0.
	  if (divisor == 0) {
	     return new WilsonPair(0.0, 0.0);
	  }
	   
	  //正态分位数
	  double z = 1.6;
	  //转化率
	  double phat = ((double)dividend)/divisor;
	  //置信区间上下限
	  double denorm = 1 + (z * z) / divisor;
	  double enum1 = phat + (z * z) / (2 * divisor);
	  double enum2 = z * Math.sqrt((phat * (1 - phat) / divisor) + ((z * z) / (4.0 * divisor * divisor)));
	   
	  // Example: wilsonCalc(0, 10) gives denorm 1.256 and enum1 = enum2 = 0.128, so the bounds are
	  // 0 and about 0.204.
	  return new WilsonPair((enum1 - enum2) / denorm, (enum1 + enum2) / denorm);
	}
	
	public static WilsonPair wilsonCalc97(long dividend, long divisor) {
		   
		  if (divisor == 0) {
		     return new WilsonPair(0.0, 0.0);
		  }
		   
		  //正态分位数
		  double z = 2.2;
		  //转化率
		  double phat = ((double)dividend)/divisor;
		  //置信区间上下限
		  double denorm = 1 + (z * z) / divisor;
		  double enum1 = phat + (z * z) / (2 * divisor);
		  double enum2 = z * Math.sqrt((phat * (1 - phat) / divisor) + ((z * z) / (4.0 * divisor * divisor)));
		   
		  return new WilsonPair((enum1 - enum2) / denorm, (enum1 + enum2) / denorm);
	}
	
	public static void main(String[] args)
    {
		
		//slot下最差点击率 
		double slotScore =wilsonCalc(0,0).lowerBound;
		
		//应用全局平均点击率
		double appScore=wilsonCalc(1666,120000).lowerBound;
		//全局平均点击率
		double globalScore=wilsonCalc(3333,24000).lowerBound;
		
		double coef=0;
		double matchscore=0;
		
		double sconfidence=1;
		double aconfidence=Math.min(0, 1);
		
		// With sconfidence 1 and aconfidence 0 this reduces to slotScore + 0.8 * globalScore,
		// about 0 + 0.8 * 0.135 = 0.108.
		matchscore=  sconfidence*slotScore+(1-sconfidence)*aconfidence*appScore*0.9+(1-(1-sconfidence)*aconfidence)*globalScore*0.8;
		
		System.out.print(slotScore);
    }
	
}
