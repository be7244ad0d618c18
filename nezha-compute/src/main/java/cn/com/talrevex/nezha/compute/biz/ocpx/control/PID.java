/*
 * Turns the gap between a target and observed cost biases into a small correction signal. Each
 * update overload scales a base learning ratio by getAdaptLearnRatio(factor) and passes it to the
 * update2 that takes the same inputs. update2 averages current and historical gaps, with history
 * weighted by accWeight (3.0 from update). If the two disagree in sign and the recent bias is
 * extreme, it uses a fallback signal instead. It then scales the result and bounds it to ±0.15.
 */
package cn.com.talrevex.nezha.compute.biz.ocpx.control;

import cn.com.talrevex.nezha.alg.common.util.MathUtil;

public class PID {

    private double P;

    private double I;

    private double D;

    private static double LEARNING_RATE = 0.25;

    public PID(double p, double i, double d,double learn_ratio) {
        this.P = p;
        this.I = i;
        this.D = d;
        this.LEARNING_RATE = learn_ratio;
    }

    public PID(){
        this.P = 1.0;
        this.I = 0.5;
        this.D = 0.0;
    }


    /**
     * Smaller factors get larger ratios: 1.2 gives 0.8, 1.0 gives 1.0 and 0.8 gives 1.4, before
     * the 0.5 and 2.0 bounds apply.
     */
    public double getAdaptLearnRatio(double factor){
        // 调整系数，调整系数越小，调整幅度越大
        double ret = factor>1.0 ? 2.0 - factor : (3.0 - 2*factor);
        ret = MathUtil.stdwithBoundary(ret,0.5,2.0);
        return ret;
    }

    /**
     *  完整的信号控制
     * @param target
     * @param actualMin
     * @param actualHour
     * @param actualDay
     * @param factor
     * @return
     */
    public double update(double target,double actualMin, double actualHour,double actualDay,double factor,double baseLearnRatio){
        // The update2 weights are 0.5, 1.0 and accWeight, which sum to its 1.5 + accWeight
        // divisor, so with 3.0 the day gap carries two thirds.
        double learnRatio = baseLearnRatio*getAdaptLearnRatio(factor);
        return update2(target,actualMin,actualHour,actualDay,3.0d,learnRatio);
    }

    /**
     * 简单的信号控制
     * @param target
     * @param actual
     * @param actualSum
     * @param factor
     * @param baseLearnRatio
     * @return
     */
    public double update(double target,double actual, double actualSum,double factor,double baseLearnRatio){
        // A base of 0.5 with factor 0.8 gives learnRatio 0.7.
        double learnRatio = baseLearnRatio*getAdaptLearnRatio(factor);
        return update2(target,actual,actualSum,3.0d,learnRatio);
    }

    /**
     * 简单的信号控制
     * @param target
     * @param actualSum
     * @param factor
     * @param baseLearnRatio
     * @return
     */
    public double update(double target,double actualSum,double factor,double baseLearnRatio){
        double learnRatio = baseLearnRatio*getAdaptLearnRatio(factor);
        return update2(target,actualSum,learnRatio);
    }

    public double update2(double target,double actualSum,double learnRatio){
        double singal = 0.0;
        // Only the cumulative gap is used: target 0.001, actualSum 0.101 and ratio 0.7 give −0.07,
        // inside the ±0.15 bounds.
        double singalHistory = target - actualSum;
        singal = singalHistory;
        singal = learnRatio * singal;
        singal = MathUtil.stdwithBoundary(singal,-0.15,0.15);
        return singal;
    }

    /**
     * 根据实测调整，返回更新后的值
     * @param target
     * @param actual
     * @param actualSum
     * @param accWeight
     * @param learnRatio
     * @return
     */
    public double update2(double target,double actual, double actualSum,double accWeight,double learnRatio){
        double singal = 0.0;
        double singalCurrent = 1.0 * (target - actual);
        double singalHistory = accWeight * (target - actualSum);
        // This is a weighted mean with history weight accWeight: gaps 0.05 and 0.02 with 3.0 give
        // (0.05 + 0.06)/4 = 0.0275.
        singal = (singalCurrent + singalHistory)/(1.0+accWeight);

        // 如果信号发生冲突的话，结合信号的备选机制
        if(singalCurrent*singalHistory<0){
            // 当前信号过强，采用替代信号
            if(actual<= -0.4){
               // On a sign conflict with actual at or below −0.4, the signal only pulls it back to
               // −0.4, so −0.5 gives 0.1. At or above 0.2 it pulls back to 0.2. In between, the
               // weighted mean stands.
               singal = -0.4 - actual;
            }

            if(actual>=0.2){
               singal = 0.2 - actual;
            }
        }

        singal = learnRatio * singal;
        // Scaling comes before the bounds, so 0.3 times 0.7 = 0.21 is cut to 0.15.
        singal = MathUtil.stdwithBoundary(singal,-0.15,0.15);
        return singal;
    }

    public double update2(double target,double actualMin, double actualHour,double actualDay,double accWeight,double learnRatio){
        double singal = 0.0;
        double singalMin = 0.5 * (target - actualMin);
        double singalHour = 1.0 * (target - actualHour);
        double singalHistory = accWeight * (target - actualDay);
        singal = (singalMin + singalHour+ singalHistory)/(1.5+accWeight);

        // 如果信号发生冲突的话，结合信号的备选机制
        if(singalHour*singalHistory<0){
            // 当前信号过强，采用替代信号
            if(actualHour<= -0.4){
               // This is the same conflict fallback, keyed on the hour gap against the day gap;
               // the minute gap plays no part in it.
               singal = -0.4 - actualHour;
            }

            if(actualHour>=0.2){
               singal = 0.2 - actualHour;
            }
        }

        singal = learnRatio * singal;
        singal = MathUtil.stdwithBoundary(singal,-0.15,0.15);
        return singal;

    }
}
