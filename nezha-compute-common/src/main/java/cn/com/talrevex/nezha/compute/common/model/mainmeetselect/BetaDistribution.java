/*
 * Draws one Beta(a, b) sample by rejection and returns W/(b + W), which lies between 0 and 1. main
 * counts, over 1000 trials, how often a Beta(9.5, 4) draw falls below a Beta(11.5, 2) draw.
 */
package cn.com.talrevex.nezha.compute.common.model.mainmeetselect;

public class BetaDistribution {

    /* 获取a,b的beta分布的采样点的方法 */
    public static double BetaDist(double a, double b) {
        double c, m = 0;
        double gamma = a + b;
        c = Math.sqrt((gamma - 2.0) / (2 * a * b - gamma));
        // When either shape is at most 1, the scale m is the larger reciprocal (a=0.5, b=3 gives
        // m=2); otherwise m is c.
        if (Math.min(a, b) <= 1.0)
            m = Math.max(1 / a, 1 / b);
        else
            m = c;
        double d = a + 1 / m;
        double U1, U2, V, W, lnbeta, logu1;
        // 拒绝采样：满足接受条件（或无法比较）时退出
        while (true){
            U1 = Math.random();
            U2 = Math.random();
            // Each round maps U1 through its log-odds scaled by m to get V, then sets W = a·e^V.
            V = m * Math.log(U1 / (1 - U1));
            W = a * Math.exp(V);
            lnbeta = gamma * Math.log(gamma / (b + W)) + d * V - Math.log(4);
            logu1 = Math.log(U1 * U1 * U2);
            if (!(lnbeta < logu1)) {
                break;
            }
        }
        return W / (b + W);
    }

    public static void main(String[] args) {
        int cnt  = 0;

        for (int i=0; i<1000; i++) {
            double x1 = BetaDist(9.5, 4);
            double y1 = BetaDist(11.5, 2);
            if (x1 < y1) {
                cnt++;
            }
        }
        System.out.print(cnt);

    }

}
