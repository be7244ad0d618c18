/*
 * Serializable Lombok holder of one slot's tuning state, which starts in explore mode with factor
 * 1.0 and flow ratio 0.1 unless set otherwise.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

import java.io.Serializable;

@Data
public class SlotFactorDo implements Serializable {
   private static final long serialVersionUID = -8512406591507221599L;

   private Long resId;
   private String slotId;
   //true为探索模式，false为利用模式
   private boolean isExplore = true;
   private double factor = 1.0;
   //流量比例
   private double flowRatio = 0.1;
   private String printStr;
   private String updateTime;
}
