package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

/**
 * Wilson score interval of a success proportion at z = 1.6.
 */
public class WilsonInterval {

    private static final double Z = 1.6;

    private WilsonInterval() {
    }

    /**
     * @param w successes (taken as n when above n)
     * @param n trials; 0 gives the interval (0, 0)
     */
    public static WilsonPair wilsonCalc(double w, double n) {
        if (n == 0) {
            return new WilsonPair(0d, 0d);
        }
        w = Math.min(w, n);
        double phat = w / n;
        double denorm = 1 + Z * Z / n;
        double center = phat + Z * Z / (2 * n);
        double margin = Z * Math.sqrt(phat * (1 - phat) / n + Z * Z / (4 * n * n));
        return new WilsonPair((center - margin) / denorm, (center + margin) / denorm);
    }
}
