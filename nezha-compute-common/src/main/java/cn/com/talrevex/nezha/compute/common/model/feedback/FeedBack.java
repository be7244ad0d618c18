/*
 * Turns one orientation's day cost, clicks and conversion rate, plus its cost and conversions on
 * the slot, into a label: "fuse1" or "fuse2" for a temporary fuse, "w" for whitelist, "b" for
 * block, or the empty string for no action. It works out confidence (cost over five targets) and
 * cost bias (cost per conversion over target) for both the orientation and the slot, then applies
 * the rules in order. The two fuse rules exclude the rest, but the later rules can overwrite one
 * another, so the last one that matches wins.
 */
package cn.com.talrevex.nezha.compute.common.model.feedback;

import cn.com.talrevex.nezha.compute.common.model.pacing.OrientInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeedBack {
    private static final Logger logger = LoggerFactory.getLogger(FeedBack.class);

    public static String autoManageFeedBack(OrientInfo orient, FeedBackparams feedBackparams) {

        // A zero or null target becomes 1 so the ratios below never divide by zero.
        Long target = orient.getTarget() != null && orient.getTarget() != 0 ? orient.getTarget() : 1;
        // A null counter reads as 0, so a missing value acts like no spend or no clicks.
        Double orientCostG1d = orient.getOrientCostG1d()!=null? orient.getOrientCostG1d().doubleValue():0;
        Double orientClkG1d = orient.getOrientClkG1d()!=null ? orient.getOrientClkG1d().doubleValue():0;
        Double orientCvrG1d = orient.getOrientCvrG1d()!=null? orient.getOrientCvrG1d().doubleValue():0;

        Double orientConvert = orientClkG1d * orientCvrG1d;
        // Example: target 100, day cost 600, and 20 clicks at conversion rate 0.1 give 2
        // conversions, a confidence of 600/500 = 1.2, a cost per conversion of 300 and a bias of
        // 3.
        Double orientConfidence = orientCostG1d / (target * 5L);
        Double orientCostConvert = ((orientConvert != 0 && orientCostG1d != 0) ? orientCostG1d / orientConvert : target);
        // With no conversions the bias falls back to cost over target, so a cost of 300 against a
        // target of 100 still gives a bias of 3.
        Double orientCostConvertbias = orientConvert != 0 ? orientCostConvert / target : orientCostG1d / target;


        Double slotOrientationCost = orient.getSlotOrientationCost()!=null?orient.getSlotOrientationCost().doubleValue():0;
        Double slotOrientationConvert = orient.getSlotOrientationConvert()!=null?orient.getSlotOrientationConvert().doubleValue():0;
        Double slotOrientationConfidence = slotOrientationCost / (target * 5L);
        Double slotOrientationCostConvert = ((slotOrientationCost != 0 && slotOrientationConvert != 0) ? slotOrientationCost / slotOrientationConvert : target);
        Double slotOrientationCostConvertBias = slotOrientationConvert != 0 ? slotOrientationCostConvert / target : slotOrientationCost / target;

        //返回结果（屏蔽，白名单，保留）
        String label = "";

        //规则1 当天消耗超过5倍target但转化为0，暂时熔断(fuse1)
        if (orientCostG1d > 5L * target && orientConvert == 0) {
            label = "fuse1";
        }
        //规则2，当天消耗超过阈值且转化成本偏差超过阈值，暂时熔断(fuse2)
        else if (orientCostG1d > feedBackparams.fuseOrientCostG1dFacter && orientCostConvertbias > feedBackparams.fuseOrientCostConvertbiasFacter) {
            label = "fuse2";
        } else {


            //规则3，广告位定向可信且成本偏差可控，加入白名单
            if (slotOrientationConfidence >= feedBackparams.wSlotOrientationConfidenceFacter && slotOrientationCostConvertBias <= Math.max(feedBackparams.wSlotOrientationCostConvertBiasFacter / orientCostConvertbias, 1)) {
                label = "w";

            }


            //规则4，定向与广告位定向均可信且成本偏差过高，屏蔽
            if (orientConfidence >= feedBackparams.bOrientConfidenceFacter1 && orientCostConvertbias > feedBackparams.bOrientCostConvertbiasFacter1 && slotOrientationConfidence >= feedBackparams.bSlotOrientationConfidenceFacter1 && slotOrientationCostConvertBias > feedBackparams.bSlotOrientationCostConvertBiasFacter1 / (orientCostConvertbias * orientCostConvertbias)) {
                label = "b";

            }
            //规则5，定向成本偏差过高而广告位定向可信度不足时，按概率屏蔽
            if (orientConfidence >= feedBackparams.bOrientConfidenceFacter2 && orientCostConvertbias > feedBackparams.bOrientCostConvertbiasFacter2 && slotOrientationConfidence < feedBackparams.bSlotOrientationConfidenceFacter2 && (slotOrientationCostConvertBias == 0 || Math.random() > (feedBackparams.bSlotOrientRadioFacter2 * slotOrientationConfidence / (orientCostConvertbias * slotOrientationCostConvertBias)))) {
                label = "b";
            }
        }
        return label;
    }
}
