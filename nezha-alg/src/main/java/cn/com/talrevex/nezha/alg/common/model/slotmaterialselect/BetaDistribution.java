/*
 * Static sampling helper: BetaDist turns pairs of uniform random numbers into a candidate W, keeps
 * it only when a log-scale test passes, and maps it into (0, 1); main compares 1000 draws from two
 * parameter pairs.
 */
package cn.com.talrevex.nezha.alg.common.model.slotmaterialselect;

public class BetaDistribution {

    // Draws a Beta(alpha, beta) sample by rejection sampling
    public static double BetaDist(double alpha,double beta){
        double a = alpha + beta;
        double b = Math.sqrt( (a - 2.0) / (2.0 * alpha * beta - a) );
        // When the smaller shape parameter is at most 1, the square-root form can be undefined
        // (alpha = beta = 1 gives 0/0), so b is replaced by the larger reciprocal.
        if(Math.min(alpha,beta) <= 1){
            b = Math.max(1/alpha ,1/beta);
        }
        double c = alpha + 1.0 / b;
        boolean reject = true;
        double W = 0.0;
        // The loop has no iteration cap and runs until a candidate is accepted.
        while(reject) {
            double U1 = Math.random();
            double U2 = Math.random();
            double V = b * Math.log(U1 / (1 - U1));
            W = alpha * Math.exp(V);
            double y = a * Math.log(a / (beta + W)) + c * V - Math.log(4);
            double z = U1 * U1 * U2;
            double s = Math.log(z);
            if (y >= s) reject = false;
        }
        // W is a positive exponential, so W/(beta+W) always lies strictly between 0 and 1.
        return W/(beta+W);
    }

    public static void main(String[] args){
        int count = 0;
        // Counts how many of 1000 paired draws have the Beta(11.5, 2) sample above the Beta(9.5,
        // 4) sample.
        for(int i = 0; i < 1000; i++) {
            double score1 = BetaDist(9.5,4);
            double score2 = BetaDist(11.5,2);
            if(score1 < score2){
                count ++;
            }
        }
        System.out.print(count);
    }
}
