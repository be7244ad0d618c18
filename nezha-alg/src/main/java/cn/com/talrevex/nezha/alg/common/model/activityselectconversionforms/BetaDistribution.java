/*
 * Draws one random sample from a Beta(alpha, beta) distribution by rejection sampling, using
 * Math.random for the uniform draws. main compares two such draws 1000 times.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

public class BetaDistribution {
    public static double BetaDist(double alpha, double beta) {
        double a = alpha + beta;
        // For alpha 9.5 and beta 4: a = 13.5 and b = sqrt(11.5 / 62.5) ≈ 0.429.
        double b = Math.sqrt((a - 2) / (2 * alpha * beta - a));

        // When either shape is at or below 1, b falls back to max(1/alpha, 1/beta); with alpha =
        // beta = 1 the formula above would be 0/0.
        if (Math.min(alpha, beta) <= 1)
            b = Math.max(1 / alpha, 1 / beta);

        double c = alpha + 1 / b;
        double W = 0;

        boolean reject = true;
        // Each pass uses two fresh uniforms, so how many passes run before acceptance is itself
        // random.
        while (reject) {
            double U1 = Math.random();
            double U2 = Math.random();

            double V = b * Math.log((U1) / (1 - U1));
            W = alpha * Math.exp(V);


            reject = a * Math.log(a / (beta + W)) + c * V - Math.log(4) < Math.log(U1 * U1 * U2);
        }
        // For finite positive W the result lies strictly between 0 and 1.
        return W / (beta + W);
    }

    public static void main(String[] args) {
        int count = 0;
        for (int i = 0; i < 1000; i++) {

            // The mean of Beta(9.5, 4) is 9.5/13.5 ≈ 0.70 and of Beta(11.5, 2) is 11.5/13.5 ≈
            // 0.85, so count should mostly exceed half of the 1000 trials.
            double score1 = BetaDist(9.5, 4);
            double score2 = BetaDist(11.5, 2);
            if (score1 < score2) {
                count++;
            }

        }
        System.out.print(count);
    }
}
