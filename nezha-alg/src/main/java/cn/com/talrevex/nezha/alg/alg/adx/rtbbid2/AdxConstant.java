/*
 * Fixed default values for click-through rate, cpm, click value, launch and charge per pv, and
 * per-user revenue.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rtbbid2;

public class AdxConstant {

  // 默认ctr
  public static final double DEFAULT_CTR=0.0269D;

  // 默认cpm
  public static final double DEFAULT_CPM=327d;

  // 默认点击价值
  public static final double DEFAULT_CLICKVALUE=18.4d;

  // 默认launchPv
  public static final double DEFAULT_LAUNCHPV=1.025d;

  // 默认chargePv
  public static final double DEFAULT_CHARGEPV=0.362d;

  // 每用户收益
  public static final double DEFAULT_ARPU=17.9d;
}
