/*
 * Sorts each managed advert-orient pair of one media slot into result buckets: on target, given
 * up, two fuse levels, recommended for opening, and shielded. The static recommend method walks
 * the input pairs once. For each pair it derives cost-per-conversion biases and confidences
 * against the pair's target cost, picks a parameter group from TrusteeshipParams and gets a label
 * from FeedBack.autoManageFeedBack. It then applies the CPA or CPC rules, which add match-type
 * codes or set membership. getTargetProb supplies the acceptance probability for the mid-bias CPA
 * case. The result sets are shared across the loop, and the give-up set is built only after it, as
 * all pairs minus the on-target and shielded ones.
 */
package cn.com.talrevex.nezha.alg.common.model.pacing;

import cn.com.talrevex.nezha.alg.common.model.feedback.FeedBack;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static methods; the logger is the only class-level state, so separate calls share
 * nothing else.
 */
public class SlotRecommender {

  private static final Logger logger = LoggerFactory.getLogger(SlotRecommender.class);



  /**
   *
   * @param orientlist：当前媒体下所有已托管订单
   * @param slotId  :媒体Id
   * @param trusteeshipParams: 托管配置参数
   * @return
   */
  public static Map<ResultType, Collection<AdvertOrientInfo>> recommend(Collection<OrientInfo> orientlist,
                                                                         Long slotId, TrusteeshipParams trusteeshipParams, Integer flowType) {

    // orientSet (ONTARGET) gains pairs that pass any CPA match rule, a CPC rule or a 'w' label;
    // fuseSet1 and fuseSet2 gain pairs labelled fuse1 or fuse2 even when the pair is fuse-white.
    Set<AdvertOrientInfo> orientSet = new HashSet<>();
    Set<AdvertOrientInfo> fuseSet1 = new HashSet<>();
    Set<AdvertOrientInfo> fuseSet2 = new HashSet<>();

    //将推荐解耦为：不推荐/推荐/黑名单
    Set<AdvertOrientInfo> recommendListSet = new HashSet<>();
    // recommendListSet (ORIENT) gains pairs only when manageType is 3, except for CPA codes 10 and
    // 11, which add without that check; shieldListSet (SHIELD) gains only 'b'-labelled pairs with
    // manageType 2.
    Set<AdvertOrientInfo> shieldListSet = new HashSet<>();

    // The three parameter groups are fetched once per call and reused for every pair; each pair
    // copies one group into its own string-keyed map below.
    TrusteeshipParams.ReleaseTarget1SlotRecommendParams releaseTarget1slotRecommendParams = trusteeshipParams.getReleaseTarget1slotRecommendParams();
    TrusteeshipParams.ReleaseTarget2SlotRecommendParams releaseTarget2slotRecommendParams = trusteeshipParams.getReleaseTarget2slotRecommendParams();
    TrusteeshipParams.ReleaseTarget3SlotRecommendParams releaseTarget3slotRecommendParams = trusteeshipParams.getReleaseTarget3slotRecommendParams();

    // Logs the full parameters for roughly one call in 100,000 to keep log volume low.
    if (Math.random()<0.00001){
      logger.info("params slotRecommendParams:{}", trusteeshipParams);
    }

    // Pairs are evaluated independently apart from the shared result sets; the random draws mean
    // the same input can land in different buckets on different calls.
    for (OrientInfo orient : orientlist) {
      // 获取解析数据
      // 托管类型曝光数据
      Integer manageType = orient.manageType;
      // 控制模型 1:目标成本 2:最大转化
      // 数据为空 默认为3
      Integer releaseTarget = orient.releaseTarget != null ? orient.releaseTarget : 3;

      Integer chargeType = orient.chargeType;
      Integer cvrType = orient.cvrType;
      // A zero or null target is replaced by 1 so the many divisions by target below never divide by zero.
      Long target = orient.target != null && orient.target != 0 ? orient.target : 1;
      Long importantAppAfee = orient.importantAppAfee;
      Long fee = orient.fee;

      //不同类型对应的推荐参数
      Map<String, Double> recommendParamsMap = new HashMap<>();
      // Release target 1 uses group 1; release target 2, or manageType 3 when the target is not 1,
      // uses group 2; every other pair, including one whose missing release target became 3, uses
      // group 3.
      if(releaseTarget == 1){
        recommendParamsMap.put("startFactor", releaseTarget1slotRecommendParams.getStartFactor());
        recommendParamsMap.put("cpaBiasRatioFactor", releaseTarget1slotRecommendParams.getCpaBiasRatioFactor());
        recommendParamsMap.put("cpaOrientRatioFactor", releaseTarget1slotRecommendParams.getCpaOrientRatioFactor());
        recommendParamsMap.put("cpaBiasThresholdFactor", releaseTarget1slotRecommendParams.getCpaBiasThresholdFactor());
        recommendParamsMap.put("cpcTargetRatioFactor", releaseTarget1slotRecommendParams.getCpcTargetRatioFactor());
        recommendParamsMap.put("cpcOrientRatioFactor", releaseTarget1slotRecommendParams.getCpcOrientRatioFactor());
        recommendParamsMap.put("cpcBiasThresholdFactor", releaseTarget1slotRecommendParams.getCpcBiasThresholdFactor());
        recommendParamsMap.put("cpaHisCorrCoeffRatioFactor", releaseTarget1slotRecommendParams.getCpaHisCorrCoeffRatioFactor());
        recommendParamsMap.put("cpaHisCorrCoeffThreshod", releaseTarget1slotRecommendParams.getCpaHisCorrCoeffThreshod());
        recommendParamsMap.put("cpaNotHisCorrCoeffThreshod", releaseTarget1slotRecommendParams.getCpaNotHisCorrCoeffThreshod());
        recommendParamsMap.put("cpcHisCorrCoeffThreshod", releaseTarget1slotRecommendParams.getCpcHisCorrCoeffThreshod());
        recommendParamsMap.put("cpcNotHisCorrCoeffThreshod", releaseTarget1slotRecommendParams.getCpcNotHisCorrCoeffThreshod());
      }else if(releaseTarget == 2 || manageType == 3){
        recommendParamsMap.put("startFactor", releaseTarget2slotRecommendParams.getStartFactor());
        recommendParamsMap.put("cpaBiasRatioFactor", releaseTarget2slotRecommendParams.getCpaBiasRatioFactor());
        recommendParamsMap.put("cpaOrientRatioFactor", releaseTarget2slotRecommendParams.getCpaOrientRatioFactor());
        recommendParamsMap.put("cpaBiasThresholdFactor", releaseTarget2slotRecommendParams.getCpaBiasThresholdFactor());
        recommendParamsMap.put("cpcTargetRatioFactor", releaseTarget2slotRecommendParams.getCpcTargetRatioFactor());
        recommendParamsMap.put("cpcOrientRatioFactor", releaseTarget2slotRecommendParams.getCpcOrientRatioFactor());
        recommendParamsMap.put("cpcBiasThresholdFactor", releaseTarget2slotRecommendParams.getCpcBiasThresholdFactor());
        recommendParamsMap.put("cpaHisCorrCoeffRatioFactor", releaseTarget2slotRecommendParams.getCpaHisCorrCoeffRatioFactor());
        recommendParamsMap.put("cpaHisCorrCoeffThreshod", releaseTarget2slotRecommendParams.getCpaHisCorrCoeffThreshod());
        recommendParamsMap.put("cpaNotHisCorrCoeffThreshod", releaseTarget2slotRecommendParams.getCpaNotHisCorrCoeffThreshod());
        recommendParamsMap.put("cpcHisCorrCoeffThreshod", releaseTarget2slotRecommendParams.getCpcHisCorrCoeffThreshod());
        recommendParamsMap.put("cpcNotHisCorrCoeffThreshod", releaseTarget2slotRecommendParams.getCpcNotHisCorrCoeffThreshod());
      }else{
        recommendParamsMap.put("startFactor", releaseTarget3slotRecommendParams.getStartFactor());
        recommendParamsMap.put("cpaBiasRatioFactor", releaseTarget3slotRecommendParams.getCpaBiasRatioFactor());
        recommendParamsMap.put("cpaOrientRatioFactor", releaseTarget3slotRecommendParams.getCpaOrientRatioFactor());
        recommendParamsMap.put("cpaBiasThresholdFactor", releaseTarget3slotRecommendParams.getCpaBiasThresholdFactor());
        recommendParamsMap.put("cpcTargetRatioFactor", releaseTarget3slotRecommendParams.getCpcTargetRatioFactor());
        recommendParamsMap.put("cpcOrientRatioFactor", releaseTarget3slotRecommendParams.getCpcOrientRatioFactor());
        recommendParamsMap.put("cpcBiasThresholdFactor", releaseTarget3slotRecommendParams.getCpcBiasThresholdFactor());
        recommendParamsMap.put("cpaHisCorrCoeffRatioFactor", releaseTarget3slotRecommendParams.getCpaHisCorrCoeffRatioFactor());
        recommendParamsMap.put("cpaHisCorrCoeffThreshod", releaseTarget3slotRecommendParams.getCpaHisCorrCoeffThreshod());
        recommendParamsMap.put("cpaNotHisCorrCoeffThreshod", releaseTarget3slotRecommendParams.getCpaNotHisCorrCoeffThreshod());
        recommendParamsMap.put("cpcHisCorrCoeffThreshod", releaseTarget3slotRecommendParams.getCpcHisCorrCoeffThreshod());
        recommendParamsMap.put("cpcNotHisCorrCoeffThreshod", releaseTarget3slotRecommendParams.getCpcNotHisCorrCoeffThreshod());
      }

      //配置更新存储
      Map<String, Double> candidateMap = new HashMap<>();
      // The five cvr and bias slots are filled only when both lists are present, and each list
      // must then hold at least five entries; cvrType later picks one slot by suffix, so a cvrType
      // outside 0 to 4 or absent lists leave cvr and bias null and turn off the rules that need
      // them.
      if (orient.cvrSet != null && orient.biasSet != null) {
        candidateMap.put("statCvr0", orient.cvrSet.get(0));
        candidateMap.put("statCvr1", orient.cvrSet.get(1));
        candidateMap.put("statCvr2", orient.cvrSet.get(2));
        candidateMap.put("statCvr3", orient.cvrSet.get(3));
        candidateMap.put("statCvr4", orient.cvrSet.get(4));
        candidateMap.put("cvrBias0", orient.biasSet.get(0));
        candidateMap.put("cvrBias1", orient.biasSet.get(1));
        candidateMap.put("cvrBias2", orient.biasSet.get(2));
        candidateMap.put("cvrBias3", orient.biasSet.get(3));
        candidateMap.put("cvrBias4", orient.biasSet.get(4));
      }

      if (Math.random()<0.00001){
        logger.info("OrientInfo slotId:{} advertId:{} orientId:{} OrientInfo:{}",
                slotId, orient.advertId, orient.orientId, orient);
      }

      //O_costLast1d
      Double orientCostG1d = orient.orientCostG1d != null?orient.orientCostG1d : 0.0;
      //O_costLast7d
      Double orientCostG7d = orient.orientCostG7d != null?orient.orientCostG7d : 0.0;
      //O_convertLast1d
      Double orientConvert = orient.orientConvertG1d;
      //O_costConvertLast1d
      Double orientCostConvert = (orientConvert !=0 && orientCostG1d !=0) ? (orientCostG1d/orientConvert):(target);
      // Last-day cost per conversion relative to target: cost 300 over 2 conversions at target 100
      // gives 150/100 = 1.5; conversions with zero cost fall back to the target and give 1.0; with
      // no conversions the raw cost is used, so cost 250 gives 2.5. The slot-orientation,
      // slot-advert and app-orientation biases below follow the same scheme.
      Double orientCostConvertbias = orientConvert !=0 ? (orientCostConvert/target) : (orientCostG1d/target);

      //O_costLast1d/(5*目标成本)
      Double orientcu5Cost = orientCostG1d/(5*target);


      //UPG_costLast1d  媒体-落地页
      Double slotOrientationCost = orient.slotOrientationCost != null ? orient.slotOrientationCost : 0.0;
      //UPG_convertLast1d 媒体-落地页
      Double slotOrientationConvert = orient.slotOrientationConvert != null ? orient.slotOrientationConvert :0.0;

      // Cost over five target-costs acts as a confidence: 1.0 means five target-costs have been
      // spent.
      Double slotOrientationcu5Cost = slotOrientationCost/(5*target);
      //UPG_costConvertLast1d  媒体-落地页
      Double slotOrientationCostConvert = (slotOrientationCost !=0 && slotOrientationConvert !=0) ? (slotOrientationCost/slotOrientationConvert):(target);
      //UPG_costConvertbiasLast1d  媒体-落地页
      Double slotOrientationCostConvertBias = slotOrientationConvert !=0 ? (slotOrientationCostConvert/target) : (slotOrientationCost/target);

      //UP_costLast1d  媒体-广告
      Double slotAdvertCost = orient.slotAdvertCost != null ? orient.slotAdvertCost : 0.0;
      //UP_convertLast1d  媒体-广告
      Double slotAdvertConvert = orient.slotAdvertConvert != null ? orient.slotAdvertConvert : 0.0;
      Double slotAdvertcu5Cost = slotAdvertCost/(5*target);
      //UP_costConvertLast1d  媒体-广告
      Double slotAdvertCostConvert = (slotAdvertCost !=0 && slotAdvertConvert !=0) ? (slotAdvertCost/slotAdvertConvert):(target);
      //UP_costConvertbiasLast1d  媒体-广告
      Double slotAdvertCostConvertBias = slotAdvertConvert !=0 ? (slotAdvertCostConvert/target) : (slotAdvertCost/target);

      //UPG_costLast1d  媒体-应用
      Double appOrientationCost = orient.appOrientationCost != null ? orient.appOrientationCost : 0.0;
      //UPG_convertLast1d  媒体-应用
      Double appOrientationConvert = orient.appOrientationConvert != null ? orient.appOrientationConvert : 0.0;

      // Read by the 'b' shielding rule at the end; above 1.0 means more than five target-costs
      // were spent at app level.
      Double appOrientationConfidence = appOrientationCost/(target*5);
      //UPG_costConvertLast1d 媒体-应用
      Double appOrientationCostConvert = (appOrientationCost !=0 && appOrientationConvert !=0) ? (appOrientationCost/appOrientationConvert):(target);
      //UPG-costConvertbiasLast1d 媒体-应用
      Double appOrientationCostConvertBias = appOrientationConvert!=0 ? (appOrientationCostConvert/target):(appOrientationCost/target);

      //appOrientCvrDay  媒体-应用
      Double appOrientCvrDay = orient.appOrientCvrDay != null ? orient.appOrientCvrDay : 0.0;

      // x is drawn once per pair and is shared by the CPA and CPC zero-confidence rules, which
      // compare it against a ratio as a uniform draw in [0, 1).
      Random r = new Random();
      Double x = r.nextDouble();

      // Starting values for the rule quantities; the three set to 1 stay at 1 for a pair that
      // skips the branch that computes them. startRatio, set next, equals startFactor while 7-day
      // cost is below five target-costs and 1 after that.
      double p_convert_cost = 0D;
      double biasRatio = 0D;//cpa放量系数
      double biasThreshold = 0;//cpa执行阈值
      double orientRatio = 0D;//cpa激进开户率
      double targetRatio = 0D;//cpc放量系数
      double corrCoefRatio = 1D;//相关系数放量系数
      double corrCoefThreshod0 = 1D;//有相关系数置信度通过阈值
      double corrCoefThreshod1 = 1D;//无相关系数置信度通过阈值

      //cold_coefficient  0-7d消耗/(目标成本成本*5)
      double startRatio = orientCostG7d < target * 5 ? recommendParamsMap.get("startFactor") : 1.0;

      // These stay at 1 unless the pair is in expand mode. reorient scales the CPA bias threshold
      // and divides the history correlation threshold; orientRatioWeight scales the
      // zero-confidence probability and divides the no-history correlation threshold; blackRealse
      // is passed into the feedback call.
      Double blackRealse = 1D;
      Double reorient = 1D;
      Double orientRatioWeight = 1D;
      //特殊号扩量时处理
      if (orient.helpMeasureResult != null && orient.helpMeasureResult.isExpand != null && orient.helpMeasureResult.isExpand == true) {
        blackRealse = orient.helpMeasureResult.isBlackRealse;
        reorient = orient.helpMeasureResult.isReorient;
        orientRatioWeight = orient.helpMeasureResult.orientRatioWeight;
      }

      // 4.合成presult
      String feedBackLabel = FeedBack.autoManageFeedBack(orient, trusteeshipParams, blackRealse);

      //feed_back  媒体-广告
      if (!"".equals(feedBackLabel) && Math.random()<0.00002){
        // The labels acted on below are fuse1, fuse2, w and b; non-empty labels are logged for
        // about two pairs in 100,000.
        logger.info("slot_blackset slotId:{} advertId:{} orientId:{} feedBackLabel:{}",
                slotId, orient.advertId, orient.orientId, feedBackLabel);
      }

      // isFuse turns off the CPA bias, CPA correlation and CPC rules only for pairs that are not
      // fuse-white, while the fuse-set additions check the label alone; both operands of & are
      // always evaluated.
      Boolean isFuse  = ("fuse1".equals(feedBackLabel) || "fuse2".equals(feedBackLabel))&(!orient.fuseWhite);
      if("fuse1".equals(feedBackLabel)){
        fuseSet1.add(new AdvertOrientInfo(orient.advertId, orient.orientId));
      }else if("fuse2".equals(feedBackLabel)){
        fuseSet2.add(new AdvertOrientInfo(orient.advertId, orient.orientId));
      }
      if (isFuse && Math.random() < 0.002) {
        logger.info("fuseInfo fuseOrientInfo:{}", orient);
      }

      //UPG_costLast20d  媒体-落地页
      Double cost20d = orient.cost20d;
      //UPG_costLast7d  媒体-落地页
      Double cost7d = orient.cost7d;
      //UPG_costLast20d/(5*目标成本)、UPG_costLast7d/(5*目标成本)  媒体-落地页
      Double confidence = (cost20d !=null) ? (cost20d / (5 * target)) : null;
      // confidence uses 20-day cost and confidenceCF uses 7-day cost, each over five target-costs,
      // so 7-day cost 1000 at target 100 gives 2.0; a null cost leaves the value null and skips
      // every rule that tests it.
      Double confidenceCF = (cost7d !=null) ? (cost7d / (5 * target)) : null;
      //UPG -cvrType : cvr
      Double cvr = candidateMap.get("statCvr" + cvrType);
      //投放偏差  媒体-落地页
      Double bias = candidateMap.get("cvrBias" + cvrType);
      // cuLast20d_OPT_confidence_UPG_RDT7_OPT_CostLast20d  媒体-落地页
      Double correlationCoefficient = orient.correlationCoefficient;

      // 媒体-广告-标签
      List<TagInfo> TagAd = orient.tagRtPerformance !=null ? orient.tagRtPerformance.get("advert") : null;
      // 媒体-落地页-标签
      List<TagInfo> TagPkg = orient.tagRtPerformance !=null ? orient.tagRtPerformance.get("orientation") : null;
      // 媒体-应用-广告-标签
      List<TagInfo> TagAppAd = orient.tagRtPerformance !=null ? orient.tagRtPerformance.get("appAdvert") : null;
      // 媒体-应用-落地页-标签
      List<TagInfo> TagAppPkg = orient.tagRtPerformance !=null ? orient.tagRtPerformance.get("appOrientation") : null;


      // "Advert_CTR" 媒体-广告
      Double advertCtr = orient.statAdCtr != null ? orient.statAdCtr : 1D;
      // "Advert_CVR" 媒体-广告
      Double statAdCvr = orient.statAdCvr != null ? orient.statAdCvr : 1D;
      // "Advert_BCVR" 媒体-广告
      Double statAdAppCvr = orient.statAdAppCvr != null ? orient.statAdAppCvr : 1D;
      // "predict_cvr' 媒体-广告
      Double preCvr = orient.preCvr != null ? orient.preCvr : 0D;
      // "newtrade' 媒体-广告
      String newTrade = orient.newTrade != null ? orient.newTrade : "";
      // "support new advert switch"
      Integer enableSlotNewAdvert = 1;

      String SELECT_AD_TRADE = "新闻资讯,应用分发,游戏,理财,电商平台,视频,贷款";//白名单行业
      String EXCLUDE_AD_TRADE = "JF,JF";//黑名单行业

      // Thresholds for the flowType branch: a bias below 1.14 is recommended outright, 1.14 up to
      // 1.25 goes through a random check, and preCvr must exceed 0.02 for cvrType 0 or 0.009 for
      // positive types.
      Double LEVEL_1_CPA_BIAS = 1.14;
      Double LEVEL_2_CPA_BIAS = 1.25;
      Double MIN_CVR_THRESHOLD = 0.02;
      Double MIN_BCVR_THRESHOLD = 0.009;

      //cpa计费
      if (chargeType == 2) {
        // Match codes accumulate in this pair's own set, and the pair reaches ONTARGET once any
        // rule below adds a code, so each rule can qualify it on its own.
        AdvertOrientInfo advertOrientInfo = new AdvertOrientInfo(orient.advertId, orient.orientId, new HashSet<>());

        //新推荐逻辑
        if (flowType>0) {
          // Codes 10 and 11 add to the recommend list without the manageType 3 check that the
          // other CPA rules use, and they carry slot-orientation bias and cost.
          Set matchTypeSet = advertOrientInfo.getMatchType();
          if (orientCostConvertbias < LEVEL_1_CPA_BIAS) {
            //落地页近1天cpa投放偏差小于1.14
            matchTypeSet.add(10);
            recommendListSet.add(new AdvertOrientInfo(orient.advertId, orient.orientId, slotOrientationCostConvertBias, slotOrientationCost));
          } else if (orientCostConvertbias < LEVEL_2_CPA_BIAS) {
            // Predicted cvr over reported app cvr, which defaults to 1 when missing; getTargetProb
            // turns it into an acceptance chance, so 0.06/0.05 = 1.2 gives 0.4.
            double cvrBias = preCvr / statAdAppCvr;
            if ((cvrType == 0 && preCvr > MIN_CVR_THRESHOLD) || (cvrType > 0 && preCvr > MIN_BCVR_THRESHOLD)) {
              if (Math.random() < getTargetProb(cvrBias)) {
                //推荐落地页
                matchTypeSet.add(11);
                recommendListSet.add(new AdvertOrientInfo(orient.advertId, orient.orientId, slotOrientationCostConvertBias, slotOrientationCost));
              }
            }
          }
        }

        //cu20Lastr7d_OPT_confidence_UPG_RDT7_cpa_bias 非熔断的落地页
        if (confidence != null && bias != null && !isFuse) {

          //biasRatio,cpaBiasRatioFactor
          biasRatio = orientCostConvertbias != 0 ? (recommendParamsMap.get("cpaBiasRatioFactor") / (orientCostConvertbias*orientCostConvertbias)) : recommendParamsMap.get("cpaBiasRatioFactor");

          //orientRatio,cpaOrientRatioFactor
          orientRatio = orientCostConvertbias != 0 ? (recommendParamsMap.get("cpaOrientRatioFactor") /
                  (orientCostConvertbias*orientCostConvertbias*orientCostConvertbias)): recommendParamsMap.get("cpaOrientRatioFactor");
          // The further the pair sits above target, the smaller both ratios get: factor over bias
          // squared for biasRatio and over bias cubed for orientRatio. Above 1.7 the
          // zero-confidence route is closed.
          orientRatio = orientCostConvertbias > 1.7 ? 0 : orientRatio;

          //biasThred,cpaBiasThresholdFactor
          biasThreshold = Math.max((1 + recommendParamsMap.get("cpaBiasThresholdFactor") * confidence) * biasRatio * startRatio, 1);

          // The threshold is (1 + cpaBiasThresholdFactor × confidence) × biasRatio × startRatio,
          // floored at 1; with factor 0.5, confidence 2, biasRatio 0.99 and startRatio 1 it is
          // about 1.98. Expansion flow type 1 raises both the threshold and orientRatio by 20%.
          if (flowType == 1) {//扩量时
            biasThreshold = biasThreshold * 1.2;
            orientRatio = orientRatio * 1.2;
          }
          // Long.equals compares values, so code 0 is added whenever an important-app fee exists
          // and differs from the target, which is 1 when the input target was missing or zero.
          if (importantAppAfee!= null && !importantAppAfee.equals(target)) {//重点应用圈选
            Set matchTypeSet = advertOrientInfo.getMatchType();
            matchTypeSet.add(0);
          }
          //bias<biasThred,bias>0,confidence>0
          if (confidence != null && confidence > 0 && bias > 0 && bias <= (biasThreshold * reorient)) {
            // Code 1 needs positive confidence and a delivery bias in (0, biasThreshold ×
            // reorient]; only manageType 3 also enters the recommend list.
            Set matchTypeSet = advertOrientInfo.getMatchType();
            matchTypeSet.add(1);
            //开户
            if (manageType == 3) {
              recommendListSet.add(new AdvertOrientInfo(orient.advertId, orient.orientId, slotOrientationCostConvertBias, slotOrientationCost));
            }
          }
          //confidence=0,x<orient_ratio
          if (confidence != null && confidence == 0 && x < (orientRatio * orientRatioWeight)) {
            // Code 2 is random: a pair with no 20-day cost passes with probability orientRatio ×
            // orientRatioWeight, using the shared draw x.
            Set matchTypeSet = advertOrientInfo.getMatchType();
            matchTypeSet.add(2);
            //开户
            if (manageType == 3) {
              recommendListSet.add(new AdvertOrientInfo(orient.advertId, orient.orientId, slotOrientationCostConvertBias, slotOrientationCost));
            }
          }
        }
        //cu20Lastr7d_OPT_confidence_UPG_RDT_7_cf_cor 非熔断的相关系数
        if (confidenceCF != null && correlationCoefficient != null && !isFuse) {

          // Unlike biasRatio, this multiplies by bias cubed, so a pair further above target needs
          // a higher correlation coefficient; factor 0.5 at bias 1.2 gives about 0.864.
          corrCoefRatio = orientCostConvertbias != 0 ? (recommendParamsMap.get("cpaHisCorrCoeffRatioFactor") * (orientCostConvertbias*orientCostConvertbias*orientCostConvertbias)) : (recommendParamsMap.get("cpaHisCorrCoeffRatioFactor"));

          // The history threshold shrinks with the square root of confidenceCF and is clamped to
          // [0.01, 0.9]; ratio 0.864, threshold factor 2, confidenceCF 4 and startRatio 1 give
          // 0.864 / (2 × 2) = 0.216.
          corrCoefThreshod0 = Math.max(Math.min((corrCoefRatio / (recommendParamsMap.get("cpaHisCorrCoeffThreshod") * Math.sqrt(confidenceCF))) / startRatio, 0.9), 0.01);
          // The no-history threshold does not depend on confidence and is clamped to [0.05, 1].
          corrCoefThreshod1 = Math.max(Math.min((corrCoefRatio / recommendParamsMap.get("cpaNotHisCorrCoeffThreshod") / startRatio), 1), 0.05);

          // Dividing by 1.2 comes after the clamps, so expansion can push a threshold below its
          // floor, e.g. 0.01 becomes about 0.0083.
          if (flowType == 1) {//扩量时
            corrCoefThreshod0 = corrCoefThreshod0 / 1.2;
            corrCoefThreshod1 = corrCoefThreshod1 / 1.2;
          }
          //cf!=0
          if (confidenceCF > 0 && correlationCoefficient > 0 && correlationCoefficient >= (corrCoefThreshod0 / reorient)) {//分成两个推荐
            // Code 3: positive 7-day confidence and a positive coefficient of at least
            // corrCoefThreshod0 / reorient.
            Set matchTypeSet = advertOrientInfo.getMatchType();
            matchTypeSet.add(3);
            //开户
            if (manageType == 3) {
              recommendListSet.add(new AdvertOrientInfo(orient.advertId, orient.orientId, slotOrientationCostConvertBias, slotOrientationCost));
            }
          }
          //cf=0
          if (confidenceCF == 0 && correlationCoefficient > 0 && correlationCoefficient >= (corrCoefThreshod1 / orientRatioWeight)) {
            // Code 4: zero 7-day confidence and a positive coefficient of at least
            // corrCoefThreshod1 / orientRatioWeight.
            Set matchTypeSet = advertOrientInfo.getMatchType();
            matchTypeSet.add(4);
            //开户
            if (manageType == 3) {
              recommendListSet.add(new AdvertOrientInfo(orient.advertId, orient.orientId, slotOrientationCostConvertBias, slotOrientationCost));
            }
          }
        }

        // 媒体-标签
        if (TagAd != null && TagPkg != null) {
          // 媒体-广告
          for (TagInfo tagAdInfo : TagAd) {
            // Tags are checked only when both lists of a pair are present. A type-1 tag needs
            // clicks, more than 10 conversions here, a conversion rate above the advert CVR and
            // cost per conversion below target: 12 conversions on 100 clicks (0.12 > 0.1) costing
            // 1000 gives 83.3 < 100. A missing advert CVR defaults to 1, so the tag then needs
            // more conversions than clicks. A type-0 tag needs only a pair bias below 1.2.
            if(tagAdInfo.getTagType() == 1){
              if (tagAdInfo.curClkCnt > 0
                      && tagAdInfo.curConvCnt > 10
                      && (double) tagAdInfo.curConvCnt / tagAdInfo.curClkCnt > statAdCvr
                      && (double) tagAdInfo.curCost / tagAdInfo.curConvCnt < target) {
                Set matchTypeSet = advertOrientInfo.getMatchType();
                matchTypeSet.add(5);
                if (Math.random() < 0.001) {
                  logger.info("slotRecommend tagAdInfo:{}, statAdCvr {}", tagAdInfo, statAdCvr);
                }
              }
            }else if(tagAdInfo.getTagType() == 0){
              if (orientCostConvertbias < 1.2) {
                Set matchTypeSet = advertOrientInfo.getMatchType();
                matchTypeSet.add(7);
                if (Math.random() < 0.0001) {
                  logger.info("slotRecommend tagAdInfo:{}, orientCostConvertbias: {}", tagAdInfo, orientCostConvertbias);
                }
              }
            }

          }
          // 媒体—落地页
          for (TagInfo tagPkgInfo : TagPkg) {
            // Orientation tags use the same tests with a floor of more than 5 conversions and add
            // the same slot codes 5 and 7.
            if(tagPkgInfo.getTagType() == 1){
              if (tagPkgInfo.curClkCnt > 0
                      && tagPkgInfo.curConvCnt > 5
                      && (double) tagPkgInfo.curConvCnt / tagPkgInfo.curClkCnt > statAdCvr
                      && (double) tagPkgInfo.curCost / tagPkgInfo.curConvCnt < target) {
                Set matchTypeSet = advertOrientInfo.getMatchType();
                matchTypeSet.add(5);
                if (Math.random() < 0.001) {
                  logger.info("slotRecommend tagPkgInfo:{}, statAdCvr {}", tagPkgInfo, statAdCvr);
                }
              }
            }else if(tagPkgInfo.getTagType() == 0){
              if (orientCostConvertbias < 1.2) {
                Set matchTypeSet = advertOrientInfo.getMatchType();
                matchTypeSet.add(7);
                if (Math.random() < 0.0001) {
                  logger.info("slotRecommend tagPkgInfo:{}, orientCostConvertbias: {}", tagPkgInfo, orientCostConvertbias);
                }
              }
            }

          }
        }
        // 媒体-应用-标签
        if (TagAppAd != null && TagAppPkg != null) {
          // 媒体-应用-广告
          for (TagInfo tagAppAdInfo : TagAppAd) {
            // App-level tags add codes 6 and 8 instead of 5 and 7; app-advert tags need more than
            // 5 conversions.
            if(tagAppAdInfo.getTagType() == 1){
              if (tagAppAdInfo.curClkCnt > 0
                      && tagAppAdInfo.curConvCnt > 5
                      && (double)tagAppAdInfo.curConvCnt/tagAppAdInfo.curClkCnt > statAdCvr
                      && (double)tagAppAdInfo.curCost/tagAppAdInfo.curConvCnt < target) {
                Set matchTypeSet = advertOrientInfo.getMatchType();
                matchTypeSet.add(6);
                if (Math.random()<0.001){
                  logger.info("slotRecommend tagAppAdInfo:{}, statAdCvr {}",tagAppAdInfo, statAdCvr);
                }
              }
            }else if(tagAppAdInfo.getTagType() == 0){
              if (orientCostConvertbias < 1.2) {
                Set matchTypeSet = advertOrientInfo.getMatchType();
                matchTypeSet.add(8);
                if (Math.random() < 0.0001) {
                  logger.info("slotRecommend tagAppAdInfo:{}, orientCostConvertbias {}", tagAppAdInfo, orientCostConvertbias);
                }
              }
            }
          }
          // 媒体-应用-落地页
          for (TagInfo tagAppPkgInfo : TagAppPkg) {
            // App-orientation tags have the lowest floor, more than 2 conversions.
            if(tagAppPkgInfo.getTagType() == 1){
              if (tagAppPkgInfo.curClkCnt > 0
                      && tagAppPkgInfo.curConvCnt > 2
                      && (double)tagAppPkgInfo.curConvCnt/tagAppPkgInfo.curClkCnt > statAdCvr
                      && (double)tagAppPkgInfo.curCost/tagAppPkgInfo.curConvCnt < target) {
                Set matchTypeSet = advertOrientInfo.getMatchType();
                matchTypeSet.add(6);
                if (Math.random()<0.001){
                  logger.info("slotRecommend tagAppPkgInfo:{}, statAdCvr {}",tagAppPkgInfo, statAdCvr);
                }
              }
            }else if(tagAppPkgInfo.getTagType() == 0){
              if (orientCostConvertbias < 1.2) {
                Set matchTypeSet = advertOrientInfo.getMatchType();
                matchTypeSet.add(8);
                if (Math.random() < 0.0001) {
                  logger.info("slotRecommend tagAppPkgInfo:{}, orientCostConvertbias {}", tagAppPkgInfo, orientCostConvertbias);
                }
              }
            }

          }
        }
        //如果可推荐的匹配方式>0
        if (advertOrientInfo.getMatchType().size() > 0) {
          // A pair whose code set stayed empty is left for GIVEUP unless a later 'w' label adds
          // it; set membership relies on AdvertOrientInfo equality.
          orientSet.add(advertOrientInfo);
        }
      } else if (chargeType == 1) {//cpc计费
        if (confidence != null && cvr != null && !isFuse) {
          // CPC always takes its factors from the release-target-1 group, whatever release target
          // chose the map above.
          recommendParamsMap.put("startFactor", releaseTarget1slotRecommendParams.getStartFactor());
          recommendParamsMap.put("cpcTargetRatioFactor", releaseTarget1slotRecommendParams.getCpcTargetRatioFactor());
          recommendParamsMap.put("cpcOrientRatioFactor", releaseTarget1slotRecommendParams.getCpcOrientRatioFactor());
          recommendParamsMap.put("cpcBiasThresholdFactor", releaseTarget1slotRecommendParams.getCpcBiasThresholdFactor());

          //targetRatio,cpcTargetRatioFactor
          targetRatio = orientCostConvertbias != 0 ? (recommendParamsMap.get("cpcTargetRatioFactor") / (orientCostConvertbias*orientCostConvertbias)) : (recommendParamsMap.get("cpcTargetRatioFactor"));

          //orientRatio, cpcOrientRatioFactor
          orientRatio = orientCostConvertbias != 0 ? (recommendParamsMap.get("cpcOrientRatioFactor") /
                  (orientCostConvertbias*orientCostConvertbias*orientCostConvertbias)) : (recommendParamsMap.get("cpcOrientRatioFactor"));
          // Same shape as the CPA ratios, with a tighter cutoff: orientRatio becomes 0 above bias
          // 1.5.
          orientRatio = orientCostConvertbias > 1.5 ? 0 : orientRatio;

          //p_biasThred
          biasThreshold = Math.max((1 + recommendParamsMap.get("cpcBiasThresholdFactor") * confidence) * targetRatio * startRatio, 1.0D);

          //convert_cost
          p_convert_cost = cvr != 0 ? ((double) fee / cvr) : 1000000;

          //3. UPG_costLast7d_OPT_confidence_UC_ECPC_LAST1d_UMC(插值-否，预估cvr cpc) >0. p_biasThred,p_convert_cost
          if (confidence > 0 && p_convert_cost <= biasThreshold * target) {
            // Predicted cost per conversion is fee over cvr, or 1,000,000 when cvr is 0. Fee 5
            // with cvr 0.05 gives 100, which passes at target 100 and threshold 1 because this
            // test is inclusive; the zero-confidence rule below uses strict less-than plus the
            // random draw.
            orientSet.add(new AdvertOrientInfo(orient.advertId, orient.orientId));
            //开户
            if (manageType == 3) {
              recommendListSet.add(new AdvertOrientInfo(orient.advertId, orient.orientId, slotOrientationCostConvertBias, slotOrientationCost));
            }
          }
          //5.UPG_costLast7d_OPT_confidence_UC_ECPC_LAST1d),x < orientRatio, p_biasThred
          if (confidence == 0 && p_convert_cost < biasThreshold * target && x < orientRatio) {
            orientSet.add(new AdvertOrientInfo(orient.advertId, orient.orientId));
            //开户
            if (manageType == 3) {
              recommendListSet.add(new AdvertOrientInfo(orient.advertId, orient.orientId, slotOrientationCostConvertBias, slotOrientationCost));
            }
          }
        }
      }
      //6 UPG_costLast7d_UPG_报表_feed_back
      if ("w".equals(feedBackLabel)) {//放量反馈结果
        // A 'w' label puts the pair on target even if no rule matched it; for manageType 3 the
        // recommend entry carries app-level bias and cost instead of the slot-orientation values
        // used elsewhere.
        orientSet.add(new AdvertOrientInfo(orient.advertId, orient.orientId));
        if (manageType == 3) {
          recommendListSet.add(new AdvertOrientInfo(orient.advertId, orient.orientId, appOrientationCostConvertBias, appOrientationCost));
        }
      }
      if ("b".equals(feedBackLabel)) {//黑名单始终推荐反馈
        // A 'b' label is handled last for the pair, so it removes an entry equal to (advertId,
        // orientId) from ONTARGET even after rules, or an earlier pair with the same ids, added
        // it; recommend-list entries stay, and the pair then falls into GIVEUP unless shielded.
        orientSet.remove(new AdvertOrientInfo(orient.advertId, orient.orientId));
        if (manageType == 2) {//未开户

          // Shielding needs more than five target-costs of app-level spend and an app bias above
          // 2: target 100, app cost 600 and 2 conversions give 1.2 and 3.0, so the pair is
          // shielded.
          if(appOrientationConfidence>1.0 && appOrientationCostConvertBias>2.0) {
            shieldListSet.add(new AdvertOrientInfo(orient.advertId, orient.orientId, appOrientationCostConvertBias, appOrientationCost));
          }
        }
      }
    }

    // GIVEUP is all input pairs minus ONTARGET and SHIELD, computed after the loop so that late
    // 'b' removals count; fused and recommended pairs can also end up here.
    Set<AdvertOrientInfo> orientPackageList = new HashSet<>();
    for (OrientInfo orientInfo : orientlist) {
      orientPackageList.add(new AdvertOrientInfo(orientInfo.advertId, orientInfo.orientId));
    }
    orientPackageList.removeAll(orientSet);
    orientPackageList.removeAll(shieldListSet);
    // Each bucket is the set built during this call, put into the map as it is.
    Map<ResultType, Collection<AdvertOrientInfo>> map = new HashMap<>();
    map.put(ResultType.ONTARGET, orientSet);
    map.put(ResultType.GIVEUP, orientPackageList);
    map.put(ResultType.FUSE1,fuseSet1);
    map.put(ResultType.FUSE2,fuseSet2);
    map.put(ResultType.ORIENT,recommendListSet);
    map.put(ResultType.SHIELD,shieldListSet);
    // Logs the whole result for about two calls in 100,000.
    if(Math.random()<0.00002) {
      logger.info("ResultType ResultType:{} slotId:{}", map, slotId);
    }
    return map;
  }


  //按cvr偏差计算推荐概率
  public static double getTargetProb(double bias) {
    // Piecewise chance: 0.7 for bias in (0.3, 1.0]; 2.8 − 2·bias on (1.0, 1.3), falling from just
    // under 0.8 to 0.2, so 1.1 gives 0.6; 0.2^bias on [1.3, 2.0), about 0.123 at 1.3 and falling
    // toward 0.04; 0 at or below 0.3 and from 2.0 up.
    double prob = 0.0;
    if (bias > 0.3 && bias <=1.0) {
      prob = 0.7;
    }else if (bias > 1.0 && bias < 1.3) {
      prob = 2.8-2.0*bias;
    }else if (bias >= 1.3 && bias < 2.0) {
      prob = Math.pow(0.2,bias);
    }
    return prob;
  }

}
