/*
 * Computes the Wilson score interval for w successes out of n trials. The two variants share one
 * formula and differ only in z, 1.6 and 2.2, so the larger z gives a wider interval around the
 * same phat. Both return the WilsonPair type from the activityrecommend package. main shows how
 * slot, app and global lower bounds can be blended.
 */
package cn.com.talrevex.nezha.alg.common.model.materialrecommend;

public class WilsonInterval {

    /**
     * @param w 成功次数 w>=0
     * @param n 总次数 n>=1
     */
    public static cn.com.talrevex.nezha.alg.common.model.activityrecommend.WilsonPair wilsonCalc(double w, double n) {
        // n of zero returns (0, 0) to avoid dividing by zero. The next step caps w at n so that
        // phat never exceeds 1.
        if (n == 0) return new cn.com.talrevex.nezha.alg.common.model.activityrecommend.WilsonPair(0d, 0d);
        //漏斗问题，注意分子<=分母
        w = (w > n) ? n : w;

        double n_total = n;
        double z = 1.6;

        // Example with z = 1.6, w = 0, n = 4: denorm = 1.64, center = 2.56 / 8 = 0.32, margin =
        // 1.6 * sqrt(2.56 / 64) = 0.32. This gives lower 0 and upper 0.64 / 1.64, about 0.39.
        double phat = 1.0 * w / n;

        double denorm = 1 + z * z / n_total;
        double center = phat + z * z / (2 * n_total);
        double margin = z * Math.sqrt((phat * (1 - phat) / n_total + z * z / (4 * n_total * n_total)));

        return new cn.com.talrevex.nezha.alg.common.model.activityrecommend.WilsonPair((center - margin) / denorm, (center + margin) / denorm);
    }

    /**
     * Same steps as wilsonCalc with z = 2.2, so for the same counts the lower bound is lower and
     * the upper bound is higher.
     */
    public static cn.com.talrevex.nezha.alg.common.model.activityrecommend.WilsonPair wilsonCalc97(double w, double n) {
        if (n == 0) return new cn.com.talrevex.nezha.alg.common.model.activityrecommend.WilsonPair(0d, 0d);
        //漏斗问题，注意分子 <= 分母
        w = (w > n) ? n : w;

        double n_total = n;
        double z = 2.2; // 0.97

        double phat = 1.0 * w / n;

        double denorm = 1 + z * z / n_total;
        double center = phat + z * z / (2 * n_total);
        double margin = z * Math.sqrt((phat * (1 - phat) / n_total + z * z / (4 * n_total * n_total)));

        return new cn.com.talrevex.nezha.alg.common.model.activityrecommend.WilsonPair((center - margin) / denorm, (center + margin) / denorm);
    }

    public static void main(String[] args) {
        double slotScore = wilsonCalc(100d, 10000d).lowerBound;
        double appScore = wilsonCalc(1666d, 120000d).lowerBound;
        double globalScore = wilsonCalc(3333d, 24000d).lowerBound;

        double coef = 0d;
        double matchscore = 0d;

        //sconfidence=1 : 基于slot混合(case1); 90%sconfidence=0 : 基于app混合(case2); 10%sconfidence=0 : 基于global混合(case3)
        double sconfidence = 1.0;
        // Math.min(0, 1) is 0, so the app term drops out. With sconfidence 1 the blend below
        // reduces to slotScore + 0.8 * globalScore.
        double aconfidence = Math.min(0, 1);
        matchscore = sconfidence * slotScore + (1 - sconfidence) * aconfidence * appScore * 0.9 + (1 - (1 - sconfidence) * aconfidence) * globalScore * 0.8;

        // Only the slot lower bound is printed.
        System.out.print(slotScore);
    }
}
