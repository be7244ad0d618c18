/*
 * Draws random values between 0 and 1 from a Beta(alpha, beta) distribution by rejection sampling,
 * with a main that estimates by simulation how often one Beta draw beats another.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectchange;

public class BetaDistribution {
	
	// Beta(alpha, beta) 分布的拒绝采样
	public static double BetaDist (double alpha, double beta) {
        double c;
        double a, b, d, U1, U2, V, W, U, Y;
        a = alpha + beta;
        // For shapes above 1 this square root is real, since a - 2 and 2*alpha*beta - a are both
        // positive; otherwise b becomes the larger reciprocal.
        b = Math.sqrt((a - 2) / (2 * alpha * beta - a));
        c = Math.min(alpha, beta);
        if (c <= 1) {
            b = Math.max(1 / alpha, 1 / beta);
        }
        d = alpha + (1 / b);
        W = 0;
        boolean reject = true;
        while (reject) {
            U1 = Math.random();
            U2 = Math.random();
            V = b * Math.log((U1) / (1 - U1));
            W = alpha * Math.exp(V);
            U = Math.log(U1 * U1 * U2);
            Y = a * Math.log(a / (beta + W)) + d * V - Math.log(4);
            if (Y >= U)
                reject = false;
        }
        return W / (beta + W);
    }
	
	public static void main(String[] args)
    {
		int count=0;
		
		for (int i=0; i < 1000; i++) {
	        double score1 = BetaDist(9.5,4);
	        double score2 = BetaDist(11.5,2);
	        if (score1 < score2) {
	        	count++;
	        }
		}
        
        System.out.print(count);
    }
}
