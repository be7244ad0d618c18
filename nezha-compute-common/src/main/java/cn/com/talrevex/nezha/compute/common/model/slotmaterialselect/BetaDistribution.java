/*
 * Draws Beta(alpha, beta) samples by rejection, looping on two uniforms until the acceptance test
 * passes; main counts, over 1000 trials, how often a Beta(11.5, 2) sample beats a Beta(9.5, 4)
 * sample.
 */
package cn.com.talrevex.nezha.compute.common.model.slotmaterialselect;

public class BetaDistribution {

    // 拒绝采样生成 Beta(alpha, beta) 分布的随机数
    public static double BetaDist( double alpha, double beta) {

        double a= alpha+beta;
        // When both parameters exceed 1, the square-root argument is positive; otherwise b is
        // replaced below, e.g. Beta(0.5, 3) gives b = max(2, 1/3) = 2.
        double b=Math.sqrt((a-2)/(2*alpha*beta-a));
        if (Math.min(alpha,beta) <= 1)
            b = Math.max(1/alpha,1/beta);
        double c = alpha+1/b;
        double U1,U2,V,W=0;
        boolean reject=true;
        while (reject) {
            U1=Math.random();
            U2=Math.random();
            V=b*Math.log( U1/(1-U1) );
            W=alpha*Math.exp(V);
            reject= (a*Math.log(a/(beta+W))+c*V-Math.log(4.0)<Math.log(U1*U1*U2));
        };
        return ( W/(beta+W) );
    }

    public static void main(String[] args) {
        int count = 0;
        for (int i = 0; i < 1000; i++) {
            double score1 = BetaDist(9.5, 4.0);
            double score2 = BetaDist(11.5, 2.0);
            if (score1 < score2) {
                count++;
            }
        }
        System.out.print(count);
    }
}
