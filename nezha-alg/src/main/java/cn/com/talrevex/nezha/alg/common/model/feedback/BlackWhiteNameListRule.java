/*
 * Turns per-slot cost and conversion statistics into a map of name-list labels. Each record is
 * checked against three type, tag and grained combinations, all needing tag "2" and a positive
 * target cost per convert. Its cost per convert, or its spend when nothing converted, is then
 * compared with that target. Day records with grained 1 are keyed by orientation and advert and
 * can only earn fuse_1, while hour and day records with grained 0 use the full app, slot,
 * activity, orientation and advert key. Records matching no combination add nothing, and a later
 * record with the same key overwrites an earlier label.
 */
package cn.com.talrevex.nezha.alg.common.model.feedback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackWhiteNameListRule {

      /**
       * A null type, tag, grained or target cost per convert throws on comparison or unboxing, and
       * the list itself must not be null.
       */
      public static Map<String, String> whiteBlackNameListRule(List<CostConvertInfo> infoList) {
            int size = infoList.size();
            Map<String, String> nameListMap = new HashMap<>(size);

            String type;
            String tag;
            Integer grained;
            Long costConvertKey1d;
            Float diffR1d;
            for (int i = 0; i < size; i++) {
                  CostConvertInfo costConvertInfo = infoList.get(i);
                  type = costConvertInfo.type;
                  tag = costConvertInfo.tag;
                  grained = costConvertInfo.grained;
                  String whiteBlackKey = costConvertInfo.appId + "_" + costConvertInfo.slotId + "_" + costConvertInfo.activityId + "_" + costConvertInfo.orientationId + "_" + costConvertInfo.advertId;
                  String fuseKey = costConvertInfo.orientationId + "_" + costConvertInfo.advertId;
                  Float costConvertAd = costConvertInfo.adCostConvert;


                  // Example: cost 3500 over 2 converts gives 1750, and against a target of 500 the
                  // ratio is 3.5, so fuse_1 is set.
                  if (type.equals("day") && tag.equals("2") && grained == 1 && costConvertAd > 0) {
                        Long launchKey1d = costConvertInfo.launchCnt;
                        Long costKey1d = costConvertInfo.cost;
                        Long convertKey1d = costConvertInfo.convert;

                        // Spend above 1000 with zero converts counts as failing outright, with no
                        // ratio computed.
                        if (convertKey1d == 0 && costKey1d > 1000) {
                              nameListMap.put(fuseKey, "fuse_1");

                        } else if (convertKey1d > 0) {
                              // integer cost per convert, compared with the advert's target cost per convert
                              costConvertKey1d = costKey1d / convertKey1d;
                              // A Long divided by a Float is done in float, so only the cost per
                              // convert above is truncated.
                              diffR1d = costConvertKey1d / costConvertAd;
                              if (diffR1d >= 3) {
                                    nameListMap.put(fuseKey, "fuse_1");
                              }
                        }
                  } else if (type.equals("hour") && tag.equals("2") && grained == 0 && costConvertAd > 0) {
                        Long launchKey1d = costConvertInfo.launchCnt;
                        Long costKey1d = costConvertInfo.cost;
                        Long convertKey1d = costConvertInfo.convert;
                        if (convertKey1d == 0 && costKey1d > 1000) {
                              nameListMap.put(whiteBlackKey, "b3_1");

                        } else if (convertKey1d > 0) {
                              costConvertKey1d = costKey1d / convertKey1d;
                              diffR1d = costConvertKey1d / costConvertAd;
                              // Hourly data trips at twice the target rather than at three times.
                              if (diffR1d >= 2) {
                                    nameListMap.put(whiteBlackKey, "b3_1");

                              }
                        }

                  } else if (type.equals("day") && tag.equals("2") && grained == 0 && costConvertAd > 0) {
                        Long launchKey1d = costConvertInfo.launchCnt;
                        Long costKey1d = costConvertInfo.cost;
                        Long convertKey1d = costConvertInfo.convert;
                        // The 5000 test must come first, or every spend above 5000 would stop at
                        // the 1000 test and get b2_3.
                        if (convertKey1d == 0 && costKey1d > 5000) {
                              nameListMap.put(whiteBlackKey, "b1_5");

                        } else if (convertKey1d == 0 && costKey1d > 1000) {
                              nameListMap.put(whiteBlackKey, "b2_3");

                        } else if (convertKey1d > 0) {
                            costConvertKey1d = costKey1d / convertKey1d;
                            diffR1d = costConvertKey1d / costConvertAd;

                            // Ratios of exactly 2.5 and between 0.5 and 1.5 match no range and add
                            // nothing.
                            if (diffR1d > 2.5) {
                                  nameListMap.put(whiteBlackKey, "b1_5");
                            } else if (diffR1d >= 1.5 && diffR1d < 2.5) {
                                  nameListMap.put(whiteBlackKey, "b2_3");
                            } else if (diffR1d < 0.5) {
                                  // A cost per convert under half the target gives the w_1 label.
                                  nameListMap.put(whiteBlackKey, "w_1");
                            }
                        }

                  }

            }
            // Empty input returns an empty map.
            return nameListMap;
      }
}
