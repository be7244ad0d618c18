/*
 * Computes Wilson score bounds for the ratio numerator/denominator at two fixed z values and
 * returns both ends in a WilsonPair. main prints the lower bounds for two sample ratios.
 */
package cn.com.talrevex.nezha.alg.common.model.slotmaterialselect;

public class WilsonInterval {
    public static WilsonPair wilsonCalc (long numerator, long denominator) {
        // A zero denominator returns (0, 0) instead of dividing by zero.
        if (denominator == 0) {
            return new WilsonPair(0, 0);
        }
        double z = 1.6;
        // numerator is expected in 0..denominator; outside that range phat*(1-phat) is negative,
        // and the square root can yield NaN.
        double phat = 1.0 * numerator / denominator;
        double denorm = 1 + (z*z) / denominator;
        double enum1 = phat + (z * z) / (2 * denominator);
        // 4·d·d is computed in double so that large denominators do not overflow long.
        double enum2 = z * Math.sqrt( (phat * (1 - phat) / denominator) + (z * z /(4.0 * denominator * denominator) ));

        // Example wilsonCalc(10, 10): phat = 1, z² = 2.56, denorm = 1.256, enum1 = 1.128, enum2 =
        // 1.6·√(2.56/400) = 0.128, which gives lower ≈ 0.796 and upper = 1.0.
        return new WilsonPair((enum1 - enum2) / denorm,  (enum1 + enum2) / denorm);
    }

    public static WilsonPair wilsonCalc97 (long numerator, long denominator) {
        if (denominator == 0) {
            return new WilsonPair(0, 0);
        }
        // The formula is the same as in wilsonCalc, but the larger z of 2.2 widens the interval
        // around phat.
        double z = 2.2;
        double phat = 1.0 * numerator / denominator;
        double denorm = 1 + (z*z) / denominator;
        double enum1 = phat + (z * z) / (2 * denominator);
        double enum2 = z * Math.sqrt( (phat * (1 - phat) / denominator) + (z * z /(4.0 * denominator * denominator) ));

        return new WilsonPair((enum1 - enum2) / denorm,  (enum1 + enum2) / denorm);
    }


    public static void main(String[] args){
        // The lower bound rewards volume: 10/10 gives about 0.796, below what its raw ratio of 1.0
        // suggests.
        double slotScore = wilsonCalc(10, 10).lowerBound;
        double appScore = wilsonCalc(89, 91).lowerBound;
        double globalScore = wilsonCalc(3333, 24000).lowerBound;

        double coef = 0.0;
        double matchscore = 0;
        double sconfidence = 1;
        double aconfidence = Math.min(0*500, 1);
        matchscore = slotScore * sconfidence + (1 - sconfidence) * aconfidence * appScore * 0.9 + (1-(1-sconfidence) * aconfidence) * globalScore * 0.8;

        System.out.println(slotScore);
        System.out.println(appScore);

    }

}
