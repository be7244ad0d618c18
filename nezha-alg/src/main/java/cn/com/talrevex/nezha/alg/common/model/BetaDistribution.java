/*
 * Draws one Beta(alpha, beta) sample by rejection: each round turns two uniform draws into a
 * candidate w and repeats until the log-space acceptance test passes, then returns w/(beta+w),
 * which lies in (0,1).
 */
package cn.com.talrevex.nezha.alg.common.model;

public class BetaDistribution {

    /**
     * Beta分布的采样
     */
    public static double BetaDist(double alpha,double beta){
        double a = alpha + beta;
        double b = Math.sqrt((a-2)/(2*alpha*beta-a));
        // If either shape is at most 1, b becomes max(1/alpha, 1/beta).
        if(Math.min(alpha, beta)<=1){
            b = Math.max(1/alpha,1/beta);
        }
        double c = alpha + 1/b;
        boolean reject = true;
        double x = 0 ;
        double u1,u2,v,w;
        while(reject){
            u1 = Math.random();
            u2 = Math.random();
            v = b * Math.log(u1/(1-u1));
            w = alpha * Math.exp(v);
            reject =  a*Math.log(a/(beta+w)) + c*v - Math.log(4) < Math.log( u1*u1*u2 );
            x = w ; //成功采样
        }
        return x/(beta+x);
    }

}
