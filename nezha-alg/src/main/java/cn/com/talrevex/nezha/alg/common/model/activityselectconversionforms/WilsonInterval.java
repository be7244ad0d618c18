/*
 * Computes Wilson score intervals for snum successes out of sdwn trials and returns the bounds in
 * a WilsonPair. The two variants differ only in z (1.6 versus 2.2) and in taking double or long
 * counts. A zero sdwn returns (0, 0) instead of dividing by zero.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

public class WilsonInterval {
    /*
    公式为:
    (
    p^ + Z_（α/2）^2/2n
     ± Z_（α/2）*√( (p^(1-p^)+Z_（α/2）^2/4n)/n)
      )
      /(1+1/n Z_（α/2）^2)
    */
    public static WilsonPair wilsonCalc(double snum, double sdwn) {
        if (sdwn == 0) {
            return new WilsonPair(0, 0);
        }
        double z = 1.6;// 95%置信区间:1.96/90%:1.64/94%:1.88/99%:2.58
        // snum should lie between 0 and sdwn; a larger snum makes phat*(1-phat) negative and the
        // square root can give NaN.
        double phat = snum / sdwn;
        double denorm = 1 + z * z / sdwn;
        double enum1 = phat + z * z / (2 * sdwn);
        double enum2 = z * Math.sqrt(phat * (1 - phat) / sdwn + z * z / (4.0 * sdwn * sdwn));
        // Worked example for wilsonCalc(20, 100): phat is 0.2, denorm is 1.0256, enum1 is 0.2128
        // and enum2 is about 0.0653, which gives bounds of about 0.144 and 0.271.
        return new WilsonPair((enum1 - enum2) / denorm, (enum1 + enum2) / denorm);
    }

    public static WilsonPair wilsonCalc97(long snum, long sdwn) {
        if (sdwn == 0) {
            return new WilsonPair(0, 0);
        }
        double z = 2.2;// 95%置信区间:1.96/90%:1.64/99%:2.58/97%:2.2/999:3.291
        // Multiplying by 1.0 forces floating division; plain long division would truncate, so 3 /
        // 10 would give 0.
        double phat = snum / (sdwn * 1.0);
        double denorm = 1 + z * z / sdwn;
        double enum1 = phat + z * z / (2 * sdwn);
        double enum2 = z * Math.sqrt(phat * (1 - phat) / sdwn + z * z / (4.0 * sdwn * sdwn));
        return new WilsonPair((enum1 - enum2) / denorm, (enum1 + enum2) / denorm);
    }

    public static void main(String[] args) {
        double slotScore = wilsonCalc(20, 100).lowerBound;
        double appScore = wilsonCalc(55.15675999401108, 433.44557568498277).lowerBound;
        double globalScore = wilsonCalc(3333, 24000).lowerBound;

        double coef = 0;
        double matchscore = 0;
        double sconfidence = 1;
        double aconfidence = Math.min(0, 1);

        matchscore = sconfidence * slotScore + (1 - sconfidence) * aconfidence * appScore * 0.9 + (1 - (1 - sconfidence) * aconfidence) * globalScore * 0.8;
        System.out.println(slotScore);
        System.out.println(appScore);
        System.out.println(Math.random());
    }
}
