/*
 * Computes Wilson score intervals for a success count over a trial count at z 1.6 or z 2.2,
 * returning both bounds as a WilsonPair; main is a scratch run that prints a lower bound.
 */
package cn.com.talrevex.nezha.compute.common.model.slotmaterialselect;

//二值置信区间计算类
public class WilsonInterval {
    //z = 1.6
    public static WilsonPair wilsonCalc(long numerator, long denominator) {

        // A zero trial count yields the interval 0 to 0 instead of dividing by zero.
        if (denominator == 0) {
            return new WilsonPair(0.0, 0.0);
        }
 
        double z = 1.6;
 
        double phat = 1.0 * numerator / denominator;
        double denorm = 1 + z * z / denominator;
        double center = phat + z * z / (2 * denominator);
        // For 15 over 200 at z 1.6: phat 0.075, denorm 1.0128, center 0.0814, margin about 0.0305,
        // giving roughly 0.0503 to 0.1105.
        double margin = z * Math.sqrt(phat * (1 - phat) / denominator + z * z / (4.0 * denominator * denominator));
        return new WilsonPair((center - margin) / denorm, (center + margin) / denorm);
    }

    //97%置信度
    public static WilsonPair wilsonCalc97(long numerator, long denominator) {

        if (denominator == 0) {
            return new WilsonPair(0.0, 0.0);
        }
 
        double z = 2.2;
 
        double phat = 1.0 * numerator / denominator;
        double denorm = 1 + z * z / denominator;
        double center = phat + z * z / (2 * denominator);
        double margin = z * Math.sqrt(phat * (1 - phat) / denominator + z * z / (4.0 * denominator * denominator));
        return new WilsonPair((center - margin) / denorm, (center + margin) / denorm);
    }
 
    public static void main(String[] args) {
        double slotScore = WilsonInterval.wilsonCalc(0, 0).lowerBound;
        double appScore = WilsonInterval.wilsonCalc(1666, 120000).lowerBound;
        double globalScore = WilsonInterval.wilsonCalc(3333, 24000).lowerBound;

        double coef = 0;
        double matchscore  = 0;
        double sconfidence = 1;
        double aconfidence = Math.min(0, 1);

        // With sconfidence 1 and aconfidence 0 the app term drops out, and matchscore equals
        // slotScore plus 0.8 times globalScore.
        matchscore  = sconfidence*slotScore + (1-sconfidence)*aconfidence*appScore*0.9 + (1-(1-sconfidence)*aconfidence)*globalScore*0.8;

        System.out.print(slotScore);
    }
}
