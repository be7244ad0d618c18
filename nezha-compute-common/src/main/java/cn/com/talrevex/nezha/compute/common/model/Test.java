/*
 * Runs a console experiment on Beta-based arm scoring and prints every result. main first computes
 * a give-up probability from conversion speed. It then blends three rpm figures into one reward
 * with normlizeNew and turns that reward into alpha and beta the way getTheta does. Finally it
 * plays two 10000-round contests, one over rewards through getTheta and one over fixed alpha/beta
 * pairs through getThetaWihtAlpBeta, and counts which arm's value is highest.
 */
package cn.com.talrevex.nezha.compute.common.model;

import cn.com.talrevex.nezha.compute.common.model.activityselectchange.BetaDistribution;

import java.util.Calendar;
import java.util.Comparator;

public class Test {

	
	// Orders values descending; equal values compare as 0
	public static Comparator<Double> iComparator = new Comparator<Double>() {

		@Override
		public int compare(Double c1, Double c2) {
			
			
			// Consistent for equal values, so sorts with it keep the general contract.
			return Double.compare(c2, c1);
		}
	};
	
	/**
	 * count starts at 0 on every call, so the decayed count is always 1 and reward becomes 1.4
	 * times the input. For reward 0.5 that gives alpha 1.5+0.7=2.2 and beta 2.0+(1-0.7)=2.3.
	 */
	public static double getTheta(double reward) {
		
		double DECAY = 0.40;
		double count = 0;
		
		reward = reward * DECAY + reward;
		count = count * DECAY + 1;
		
		
		double alpha =1.5 + reward;
        double beta =2.0 + (count - reward);


        double theta = BetaDistribution.BetaDist(alpha, beta);
		
		return theta;
	}
	
	public static double getThetaWihtAlpBeta(double alpha,double beta) {
        double theta = BetaDistribution.BetaDist(alpha, beta);
		
		return theta;
	}
	
	
	public static void main(String[] args) {

		
		boolean isGiveUp=false;
		double hourConvert=300;
		double maxConvert = 2600;
		Calendar.getInstance();
		int minutes =10;
		double speed = 0;
		double limit = 60.0;
		if (minutes > 0) {
			// With 300 per hour over 10 minutes, speed is 30 and p = 2600/(30*60) ≈ 1.44.
			// Math.random() is below 1, so the random test never sets isGiveUp when p exceeds 1.
			speed = hourConvert/minutes;
			if (speed > 0.001){
				double p = maxConvert/(speed*limit);
				isGiveUp =Math.random() > p;
				if (hourConvert > maxConvert) {
					isGiveUp =true;
				}
				System.out.println(p);
			} 
		} 
		
		double hrequst=0;
		double arequst=0;
		double grequst=52155;
		double hcost=0;
		double acost=0;
		double gcost=490424;

		// Each rpm is 0 when its request count is 0, which avoids division by zero. Here grpm is
		// 490424/52155 ≈ 9.40.
		double hrpm = hrequst>0 ? hcost/hrequst : 0;
		double arpm =arequst>0 ? acost/arequst : 0;
		double grpm =grequst>0 ? gcost/grequst : 0;
		
		double maxH =0.1;
		double sconfidence =  Math.min(hrequst/60,1);
		double aconfidence = Math.min(arequst/60,1);
		double maxA =0.10;
		double maxG = 0.10;
		

 
		double hline = 1.0;
		double aline = 0.9;
		double gline = 0.8;
		 double DECAY = 0.995;
		
		double max =50;
		double count=0;
		 // The three weights sum to 1: sconfidence for h, the remaining share times aconfidence
		 // for a, and the rest for g. With both confidences 0, reward is normlizeNew(9.40, 50,
		 // 0.8) ≈ 0.188.
		 double reward  =sconfidence * normlizeNew(hrpm, max , hline) + (1-sconfidence) *  aconfidence *  normlizeNew(arpm, max , aline) + (1-sconfidence-(1-sconfidence) *  aconfidence)  * normlizeNew( grpm,  max ,  gline );
	 

		double reward0= reward;
		// With DECAY 0.995 instead of getTheta's 0.40, reward becomes about 0.375, which gives
		// alpha ≈ 1.875 and beta ≈ 2.625.
		reward = reward * DECAY + reward;
		count = count * DECAY + 1;
		double alpha =1.5 + reward;
        double beta =2.0 + (count - reward);
        BetaDistribution.BetaDist(alpha, beta);
		System.out.println("test2_grpm= "+grpm);
		System.out.println("test2_reward0= "+reward0);
		System.out.println("test2_reward= "+reward);
		System.out.println("test2_count= "+count);
		System.out.println("test2_alpha= "+alpha);
		System.out.println("test2_beta= "+beta);
		int win1=0;
		int sameDiff=0;
		int cnt=10000;
		int cnt5=0;
		for (int i=0; i<cnt; i++) {
			double reward1 = 0.5;
			double reward2 = 0.4;
			double reward3 = 0.3;
			double reward4 = 0.2;
			double reward5 = 0.1;
			
			double theta1 = getTheta(reward1);
			double theta2 = getTheta(reward2);
			double theta3 = getTheta(reward3);
			double theta4 = getTheta(reward4);
			double theta5 = getTheta(reward5);
			
			// cnt5 counts rounds where the lowest-reward arm ties or beats all four others, and
			// win1 counts those where it beats the 0.4 arm.
			if (theta5>=theta1 && theta5>=theta2 && theta5>=theta3 && theta5>=theta4) {
				cnt5+=1;
			}
			
			if (theta5>theta2) {
				win1+=1;
			}
			
			if (Math.abs(theta1-theta2) >= 0.06) {
				sameDiff+=1;
			}

		}

		System.out.println("win1= "+win1);
		System.out.println("sameDiff= "+sameDiff);
		// Adding 0.0 makes the division floating-point instead of integer.
		System.out.println("win1ratio= "+(win1/( cnt+0.0)));
		System.out.println("cnt5= "+cnt5);
		

		int win1111=0;
		int sameDiff111=0;
		int cnt1=10000;
		
		double maxTheat=0;
		int win91 =0;
		int win92 =0;
		int win93 =0;
		int win94 =0;
		int win95 =0;
		int win95all =0;
		int win91all =0;
		for (int i=0; i<cnt1; i++) {
			double alpha1 = 1.7;
			double beta1 = 2.8;
			
			double alpha2 = 1.8;
			double beta2 = 2.9;
			
			double alpha3 = 28;
			double beta3 = 45;
			
			double alpha4 = 65.49999999999966;
			double beta4 = 37.99999999999955;
			
			double alpha5 = 1.6;
			double beta5 = 2.9;
			double theta1 = getThetaWihtAlpBeta(alpha1, beta1);
			maxTheat = Math.max(theta1, maxTheat);
			double theta2 = getThetaWihtAlpBeta(alpha2, beta2);
			
			double theta3 = getThetaWihtAlpBeta(alpha3, beta3);
			maxTheat = Math.max(theta3, maxTheat);
			
			double theta5 = getThetaWihtAlpBeta(alpha5, beta5);
			maxTheat = Math.max(theta5, maxTheat);
			
			double theta4 = getThetaWihtAlpBeta(alpha4, beta4);
			maxTheat = Math.max(theta4, maxTheat);
			
			// These counters use >=, so a tied round counts for every tied arm. The else-if chain
			// below credits a tie only to the lowest-numbered arm.
			if (theta5>=theta1 && theta5>=theta2 && theta5>=theta3 && theta5>=theta4) {
				win95all+=1;
			}
			
			if (theta1>=theta2 && theta1>=theta3 && theta1>=theta4 && theta1>=theta5) {
				win91all+=1;
			}
			
			// The round's winner is the arm with the highest draw in this round; maxTheat keeps the overall max.
			double roundMax = Math.max(Math.max(Math.max(theta1, theta2), Math.max(theta3, theta4)), theta5);
			if (roundMax==theta1) {
				win91+=1;
			}else if (roundMax==theta2) {
				win92+=1;
			}else if (roundMax==theta3) {
				win93+=1;
			}else if (roundMax==theta4) {
				win94+=1;
			}else if (roundMax==theta5) {
				win95+=1;
			}

			
			
		}

		System.out.println("win91= "+win91);
		System.out.println("win92= "+win92);
		System.out.println("win93= "+win93);
		System.out.println("win94= "+win94);
		System.out.println("win95= "+win95);
		System.out.println("maxTheat= "+maxTheat);
		System.out.println("win95ratio= "+(win95/( cnt1+0.0)));
		System.out.println("win95all= "+win95all);
		System.out.println("win91all= "+win91all);
		

		
		String str = "957AF4B6DED7BDD7969E83BF0328B8FC";
		
		String str2 = "1046DB066DB411640F70D8C918865919";
		System.out.println("win91all= "+win91all);

		
		double a = normlize(0.1, 0.1, 0.8);
		System.out.println("a= "+a);
		System.out.println("hash(str)= "+str.hashCode());
		System.out.println("hash(str2)= "+str2.hashCode());
	}
	
	static double normlize(double val,double max,double limit) {
		// Scales val so that val equal to max maps to limit, then caps the result at limit;
		// normlize(0.1, 0.1, 0.8) returns 0.8.
		return Math.min(val*limit/max, limit);
	}
	
	
	public static double normlizeNew(double val,double maxRpm,double limit) {
		// Caps val/maxRpm at limit but sets no lower bound, so a negative val stays negative.
		return Math.min(val/maxRpm, limit);
	}
	
}
