package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

/*
Wilson score interval: when all ratings share the same positive_rating constant, the absolute number of ratings determines the confidence interval. With fewer ratings, the interval is wider, and our lower bound more heavily penalizes the product for its uncertainty.
 */

public class WilsonInterval {
  /**
   * Calculate the Stat wilson bounds given the number of positive outcomes and total observations
   * for a set of observations.
   */
  public static WilsonPair wilsonCalc(long positive_observations, long total_observations) {
    // With no observations both bounds are 0, which also avoids dividing by zero below.
    if (total_observations == 0L) {
      return new WilsonPair(0d, 0d);
    }
    // Worked number: for 1 success in 10 trials with z = 1.6, phat is 0.1, denorm is 1.256, and
    // the lower bound is about 0.025.
    double z = 1.6; // 1.65 = 90%, 1.15 = 75%, 1.6 = 90%, 1.96 = 95%, 2.2 = 97%, 2.56 = 99%
    // fraction of postive ratings
    double phat = (double) positive_observations / total_observations;
    // Because z*z / n shrinks as n grows, the interval narrows with more observations.
    double denorm = 1 + (z*z / total_observations);
    double term1 = phat + z*z / (2 * total_observations);
    double term2 = z * Math.sqrt((phat * (1-phat) / total_observations) + (z*z / (4.0 * total_observations * total_observations)));
    return new WilsonPair((term1 - term2)/denorm,(term1 + term2)/denorm);

  }


  /**
   * Calculate the Stat wilson bounds given the number of positive outcomes and total observations
   * for a set of observations.
   * wilson97 = 97%的置性下界
   */
  public static WilsonPair wilsonCalc97(long positive_observations, long total_observations) {
    // This repeats wilsonCalc with z = 2.2; when edited, both should be changed together.
    if (total_observations == 0L) {
      return new WilsonPair(0d, 0d);
    }
    double z = 2.2; // 1.65 = 90%, 1.15 = 75%, 1.6 = 90%, 1.96 = 95%, 2.2 = 97%, 2.56 = 99%
    // fraction of postive ratings
    double phat = (double) positive_observations / total_observations;
    double denorm = 1 + (z*z / total_observations);
    double term1 = phat + z*z / (2 * total_observations);
    double term2 = z * Math.sqrt((phat * (1-phat) / total_observations) + (z*z / (4.0 * total_observations * total_observations)));
    return new WilsonPair((term1 - term2)/denorm,(term1 + term2)/denorm);

  }

  /**
   * sconfidence is 1 and aconfidence is 0, so matchscore reduces to p.lowerBound, which is 0
   * because p has zero observations.
   */
  public static void main(String[] args) {
      WilsonPair p = wilsonCalc(0L,0L);
      WilsonPair q = wilsonCalc(1666L,120000L);
      WilsonPair q1 = wilsonCalc(3333L,24000L);
    double coef = 0;
    double matchscore = 0;
    double sconfidence = 1;
    double aconfidence = Math.min(0, 1);
    matchscore = (sconfidence)*p.lowerBound + (1-sconfidence)*aconfidence*q.lowerBound*0.9 + (1-(1-sconfidence)*aconfidence)*q1.lowerBound*0.8;
      System.out.print(p.lowerBound);

  }
}
