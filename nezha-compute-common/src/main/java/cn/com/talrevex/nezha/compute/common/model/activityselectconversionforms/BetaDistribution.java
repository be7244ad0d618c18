/*
 * Samples a Beta(alpha, beta) value by rejection using Math.random; main counts, over 1000 trials,
 * how often a Beta(9.5, 4) draw falls below a Beta(11.5, 2) draw.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

/**
 *
 1. 生成[0，1]之间的分布 即 beta(a,b) a=α b=β
 */


public class BetaDistribution {

    public static double BetaDist(double alpha, double beta) {
        double alpha_beta = alpha + beta;
        double k = Math.sqrt((alpha_beta - 2.0) / (2.0 * alpha * beta - alpha_beta));
        // When either parameter is at most 1 the square-root form can fail, e.g. alpha 0.5, beta 2
        // gives sqrt(0.5 / -0.5) = NaN, so k becomes 1/min(alpha, beta).
        if (Math.min(alpha, beta) <= 1) {
            k = Math.max(1.0 / alpha, 1.0 / beta);
        }
        double gamma = alpha + 1.0 / k;
        boolean reject = true;
        double U1 = 0, U2 = 0,ni = 0,W = 0;
        // rejection sampling until a candidate is accepted
        while (reject) {
            U1 = Math.random();
            U2 = Math.random();
            ni = k * Math.log(U1 / (1.0 - U1));
            W = alpha * Math.exp(ni);
            reject = alpha_beta * Math.log(alpha_beta / (beta + W)) + gamma * ni - Math.log(4.0) < Math.log(U1 * U1 * U2);
        }
        return W / (beta + W);
    }

    public static void main(String[] args) {
        int count = 0;
        for(int i =0 ;i < 1000;i ++) {
            double draw1 = BetaDist(9.5, 4);
            double draw2 = BetaDist(11.5,2);
            if(draw1 < draw2){
                count ++;
            }
        }
        System.out.print(count);
    }
}
