/*
 * Computes Wilson score interval bounds for the ratio numerator/denominator and returns them in a
 * WilsonPair, lower value first. wilsonCalc uses z = 1.6 and wilsonCalc97 uses z = 2.2; the two
 * are otherwise identical.
 */
package cn.com.talrevex.nezha.compute.common.model.mainmeetselect;

public class WilsonInterval {
    public static WilsonPair wilsonCalc(long numerator, long denominator) {
        // A zero denominator would divide by zero in phat, so both bounds come back as 0.0; main's
        // wilsonCalc(0, 0) takes this path.
        if (denominator == 0) {
            return new WilsonPair(0d, 0d);
        }

        double z = 1.6;
        double phat = (double) numerator / denominator;
        double denorm = 1 + z * z / denominator;
        double enum1 = phat + z * z / (2 * denominator);
        // If numerator exceeds denominator, phat is above 1 and the square-root argument can go
        // negative, which gives NaN bounds.
        double enum2 = z * Math.sqrt(phat * (1 - phat) / denominator + z * z / (4.0 * denominator * denominator));
        return new WilsonPair((enum1 - enum2) / denorm, (enum1 + enum2) / denorm);

    }

    public static WilsonPair wilsonCalc97(long numerator, long denominator) {
        if (denominator == 0) {
            return new WilsonPair(0d, 0d);
        }

        double z = 2.2;
        double phat = (double) numerator / denominator;
        double denorm = 1 + z * z / denominator;
        double enum1 = phat + z * z / (2 * denominator);
        double enum2 = z * Math.sqrt(phat * (1 - phat) / denominator + z * z / (4.0 * denominator * denominator));
        return new WilsonPair((enum1 - enum2) / denorm, (enum1 + enum2) / denorm);

    }
    public static void main(String args[]) {
        double slotScore = wilsonCalc(0, 0).lowerBound;
        double appScore = wilsonCalc(1666, 120000).lowerBound;
        double globalScore = wilsonCalc(3333, 24000).lowerBound;
        double coef = 0;
        double matchscore = 0;
       double sconfidence = 1;
        double aconfidence = Math.min(0, 1);
        // With sconfidence 1 and aconfidence 0, the app term drops out, leaving slotScore + 0.8 *
        // globalScore.
        matchscore = sconfidence * slotScore + (1 - sconfidence) * aconfidence * appScore * 0.9 + (1-(1 - sconfidence) * aconfidence) * globalScore * 0.8 ;
        System.out.print(slotScore);
    }
}
