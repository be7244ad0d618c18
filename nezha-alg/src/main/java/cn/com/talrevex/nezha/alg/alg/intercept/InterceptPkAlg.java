/*
 * Picks between an activity interstitial and a plug candidate: a lone non-null candidate wins, two
 * nulls give null, and with both present the activity is kept except for a small random chance of
 * picking the plug.
 */
package cn.com.talrevex.nezha.alg.alg.intercept;

import cn.com.talrevex.nezha.alg.alg.vo.intercept.ActInterceptRcmdDo;

public class InterceptPkAlg{
   public static ActInterceptRcmdDo pk(ActInterceptRcmdDo actRcmdDo, ActInterceptRcmdDo plugRcmdDo){
       ActInterceptRcmdDo ret = null;

       if(actRcmdDo == null && plugRcmdDo != null) {
           ret = plugRcmdDo;
       }
       if(actRcmdDo != null && plugRcmdDo == null) {
           ret = actRcmdDo;
       }

       if(actRcmdDo != null && plugRcmdDo != null){
           double plugRpm = 0;
           double actRpm = 0;

           // A null merged RPM counts as 0 in the comparison, so a plug with any positive RPM
           // beats an activity with none.
           if(plugRcmdDo.getMergeRpm() != null){
               plugRpm = plugRcmdDo.getMergeRpm();
           }
           if(actRcmdDo.getMergeRpm() != null){
               actRpm = actRcmdDo.getMergeRpm();
           }

           // 默认选择ACT；plug的RPM更高时以0.1的概率选择plug，否则以0.02的概率
           ret = actRcmdDo;
           double plugRaito = 0.02;
           if(plugRpm > actRpm){
               plugRaito = 0.1;
           }

           // Example: plug RPM 5 against activity RPM 3 returns the plug when the roll is below
           // 0.1, about one call in ten.
           double roll = Math.random();
           if(roll < plugRaito){
               ret = plugRcmdDo;
           }

       }
       return ret;
   }
}
