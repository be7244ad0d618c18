/*
 * Flattens one user's real-time feature record and an optional DMP record into a single
 * string-to-string map keyed by fixed feature codes such as "f0001" or "f0492". The RTA record
 * supplies clock-derived time features, ad-context values merged with their offline counterparts,
 * location fields, log1p-transformed and raw activity counts, and activity lists. The DMP record
 * adds 180-day counts and per-window ID sets. Each source is handled only when it is non-null, so
 * either block, both or neither can populate the map. The single static method builds and returns
 * a fresh map on every call.
 */
package cn.com.talrevex.nezha.alg.feature.parse;

import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.feature.vo.DmpFeature;
import cn.com.talrevex.nezha.alg.feature.vo.RtaFeatureDo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Both fields are static constants and each call works only on locals, so nothing in this class
 * carries over from one call to the next.
 */
public class RtaFeatureParse {


    /**
     * Within this class this is only the initial capacity of the result map, not a limit on
     * entries. A call with both records puts 160 keys, and the HashMap resizes past this size as
     * it fills.
     */
    public final static int F_MAX_SIZE = 64;


    private final static Logger logger = LoggerFactory.getLogger(RtaFeatureParse.class);


    /**
     * Never returns null. With both arguments null the result is an empty map. If any step throws,
     * the exception is logged and the entries put before the failure are still returned, so a
     * caller may get a partly filled map with no signal except the log. The time features come
     * from the system clock at call time, not from either record, so the same inputs give
     * different f0001-f0003 values at different hours.
     */
    public static Map<String, String> generateFeatureMapStatic(RtaFeatureDo rtaFeature, DmpFeature dmpFeature) {
        Map<String, String> retMap = new HashMap<>(F_MAX_SIZE);
        try {
            // The whole RTA block, time features included, is skipped when rtaFeature is null, so
            // a call with only a DMP record yields just f0322-f0327 and f0413-f0492.
            if (rtaFeature != null) {

                // 解析当前时段（小时、星期、是否周末）
                String currentTimeMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                // The clock reading is formatted as "yyyy-MM-dd HH:mm:ss" in the JVM default time
                // zone and then handed to LocalDateUtil together with the DateStyle pattern. A new
                // SimpleDateFormat is built on each call, so no formatter instance is shared
                // between concurrent calls.
                Integer hour = LocalDateUtil.getHour(currentTimeMillis, DateStyle.YYYY_MM_DD_HH_MM_SS.getValue());
                Integer weekDay = LocalDateUtil.getDayOfWeek(currentTimeMillis, DateStyle.YYYY_MM_DD_HH_MM_SS.getValue());
                // The comparison unboxes weekDay, so a null from getDayOfWeek throws
                // NullPointerException before anything is put, and the catch leaves an empty map.
                // Values 1 through 5 give 0 and anything else gives 1: weekDay 3 yields 0, while
                // 6, 7 or 0 yield 1.
                Integer isWeekend = (weekDay < 1 || weekDay > 5) ? 1 : 0;

                // f0001 carries the hour and f0002 the weekday exactly as LocalDateUtil numbers
                // them, and f0003 is the 0/1 flag computed above.
                retMap.put("f0001", DataUtil.Integer2String(hour));
                retMap.put("f0002", DataUtil.Integer2String(weekDay));
                retMap.put("f0003", DataUtil.Integer2String(isWeekend));
                // Each of f0004-f0010 passes the live ad-context value, then its offline
                // counterpart, to featureFormat. That call alone decides how the pair becomes one
                // string, and every call here keeps the live-first order.
                retMap.put("f0004", DataUtil.featureFormat(rtaFeature.getExtIdeaId(), rtaFeature.getExtIdeaIdOffline()));
                retMap.put("f0005", DataUtil.featureFormat(rtaFeature.getExtAdPlace(), rtaFeature.getExtAdPlaceOffline()));
                retMap.put("f0006", DataUtil.featureFormat(rtaFeature.getExtAdvertGroupId(), rtaFeature.getExtAdvertGroupIdOffline()));
                retMap.put("f0007", DataUtil.featureFormat(rtaFeature.getExtAdvertId(), rtaFeature.getExtAdvertIdOffline()));
                retMap.put("f0008", DataUtil.featureFormat(rtaFeature.getExtAccountId(), rtaFeature.getExtAccountIdOffline()));
                retMap.put("f0009", DataUtil.featureFormat(rtaFeature.getExtUnionSlotId(), rtaFeature.getExtUnionSlotIdOffline()));
                retMap.put("f0010", DataUtil.featureFormat(rtaFeature.getExtPlatform(), rtaFeature.getExtPlatformOffline()));

                // The location features f0104-f0113 are stored as returned, with no conversion.
                // Because HashMap accepts null values, a field that is null leaves its key present
                // with a null value rather than absent.
                retMap.put("f0104", rtaFeature.getIsp());
                retMap.put("f0105", rtaFeature.getCityIdPv180d());
                retMap.put("f0106", rtaFeature.getLastestCityId());
                retMap.put("f0107", rtaFeature.getLastestCityLevel());
                retMap.put("f0108", rtaFeature.getStayCityId());
                retMap.put("f0109", rtaFeature.getStayCityLevel());
                retMap.put("f0110", rtaFeature.getStayWorkRegionId());
                retMap.put("f0111", rtaFeature.getStayLiveRegionId());
                retMap.put("f0112", rtaFeature.getHomeCityId());
                retMap.put("f0113", rtaFeature.getHomeCityLevel());

                // f0201-f0204 take counts whose getters carry no window suffix (exposure, active
                // request, launch and click, but no plain request count). Each count goes through
                // MathUtil.log1p and then Long2String.
                retMap.put("f0201", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserExpPv())));
                retMap.put("f0202", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserActReqPv())));
                retMap.put("f0203", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserAdvLaunchPv())));
                retMap.put("f0204", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserAdvClkPv())));

                // f0301-f0315 use five counts per window, always in the order request, exposure,
                // active request, launch, click, for the 1-, 7- and 14-day windows. The key is 300
                // + 5 × window index + position, with a 0-based window index and a 1-based
                // position. For example, the 7-day request is 300 + 5 + 1 = f0306, and the 14-day
                // click is 300 + 10 + 5 = f0315.
                retMap.put("f0301", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserReqPv1d())));
                retMap.put("f0302", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserExpPv1d())));
                retMap.put("f0303", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserActReqPv1d())));
                retMap.put("f0304", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserAdvLaunchPv1d())));
                retMap.put("f0305", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserAdvClkPv1d())));
                retMap.put("f0306", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserReqPv7d())));
                retMap.put("f0307", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserExpPv7d())));
                retMap.put("f0308", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserActReqPv7d())));
                retMap.put("f0309", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserAdvLaunchPv7d())));
                retMap.put("f0310", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserAdvClkPv7d())));
                retMap.put("f0311", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserReqPv14d())));
                retMap.put("f0312", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserExpPv14d())));
                retMap.put("f0313", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserActReqPv14d())));
                retMap.put("f0314", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserAdvLaunchPv14d())));
                retMap.put("f0315", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserAdvClkPv14d())));
                // f0316-f0321 switch to pairs per window, a conversion count followed by a consume
                // amount, for 1, 7 and 14 days. The DMP block later continues this range through
                // f0327.
                retMap.put("f0316", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserCvtPv1d())));
                retMap.put("f0317", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserConsume1d())));
                retMap.put("f0318", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserCvtPv7d())));
                retMap.put("f0319", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserConsume7d())));
                retMap.put("f0320", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserCvtPv14d())));
                retMap.put("f0321", DataUtil.Long2String(MathUtil.log1p(rtaFeature.getUserConsume14d())));

                // The f03xxx keys repeat f0301-f0321 with the raw counts instead of the log1p
                // form, index for index, so f03001 matches f0301 and f03021 matches f0321.
                retMap.put("f03001", DataUtil.Long2String(rtaFeature.getUserReqPv1d()));
                retMap.put("f03002", DataUtil.Long2String(rtaFeature.getUserExpPv1d()));
                retMap.put("f03003", DataUtil.Long2String(rtaFeature.getUserActReqPv1d()));
                retMap.put("f03004", DataUtil.Long2String(rtaFeature.getUserAdvLaunchPv1d()));
                retMap.put("f03005", DataUtil.Long2String(rtaFeature.getUserAdvClkPv1d()));
                retMap.put("f03006", DataUtil.Long2String(rtaFeature.getUserReqPv7d()));
                retMap.put("f03007", DataUtil.Long2String(rtaFeature.getUserExpPv7d()));
                retMap.put("f03008", DataUtil.Long2String(rtaFeature.getUserActReqPv7d()));
                retMap.put("f03009", DataUtil.Long2String(rtaFeature.getUserAdvLaunchPv7d()));
                retMap.put("f03010", DataUtil.Long2String(rtaFeature.getUserAdvClkPv7d()));
                retMap.put("f03011", DataUtil.Long2String(rtaFeature.getUserReqPv14d()));
                retMap.put("f03012", DataUtil.Long2String(rtaFeature.getUserExpPv14d()));
                retMap.put("f03013", DataUtil.Long2String(rtaFeature.getUserActReqPv14d()));
                retMap.put("f03014", DataUtil.Long2String(rtaFeature.getUserAdvLaunchPv14d()));
                retMap.put("f03015", DataUtil.Long2String(rtaFeature.getUserAdvClkPv14d()));
                retMap.put("f03016", DataUtil.Long2String(rtaFeature.getUserCvtPv1d()));
                retMap.put("f03017", DataUtil.Long2String(rtaFeature.getUserConsume1d()));
                retMap.put("f03018", DataUtil.Long2String(rtaFeature.getUserCvtPv7d()));
                retMap.put("f03019", DataUtil.Long2String(rtaFeature.getUserConsume7d()));
                retMap.put("f03020", DataUtil.Long2String(rtaFeature.getUserCvtPv14d()));
                retMap.put("f03021", DataUtil.Long2String(rtaFeature.getUserConsume14d()));

                // Each list is turned into one string value by listToString. The RTA lists fill
                // f0401-f0408, and the DMP sets begin at f0413.
                retMap.put("f0401", DataUtil.listToString(rtaFeature.getUser_exp_list()));
                retMap.put("f0402", DataUtil.listToString(rtaFeature.getUser_clk_list()));
                retMap.put("f0403", DataUtil.listToString(rtaFeature.getUser_act_req_list()));
                retMap.put("f0404", DataUtil.listToString(rtaFeature.getUser_act_join_list()));
                retMap.put("f0405", DataUtil.listToString(rtaFeature.getUser_adv_launch_list()));
                retMap.put("f0406", DataUtil.listToString(rtaFeature.getUser_adv_clk_list()));
                retMap.put("f0407", DataUtil.listToString(rtaFeature.getUser_adv_launch_trade_list()));
                retMap.put("f0408", DataUtil.listToString(rtaFeature.getUser_adv_clk_trade_list()));
            }

            // The DMP block runs whether or not rtaFeature was null. An exception thrown here,
            // after the RTA block has finished, still leaves all the RTA keys in the returned map.
            if (dmpFeature != null) {
                // f0322-f0327 extend the f03 count range with 180-day values, in the order
                // request, exposure, active request, launch, click, conversion, each
                // log1p-transformed. Unlike f0301-f0321, they have no raw-count twin in the f030xx
                // range.
                retMap.put("f0322", DataUtil.Long2String(MathUtil.log1p(dmpFeature.getUserReqPv180d())));
                retMap.put("f0323", DataUtil.Long2String(MathUtil.log1p(dmpFeature.getUserExpPv180d())));
                retMap.put("f0324", DataUtil.Long2String(MathUtil.log1p(dmpFeature.getUserActReqPv180d())));
                retMap.put("f0325", DataUtil.Long2String(MathUtil.log1p(dmpFeature.getUserAdvLaunchPv180d())));
                retMap.put("f0326", DataUtil.Long2String(MathUtil.log1p(dmpFeature.getUserAdvClkPv180d())));
                retMap.put("f0327", DataUtil.Long2String(MathUtil.log1p(dmpFeature.getUserCvtPv180d())));

                // From here the DMP sets are turned into strings by SetToString in groups of four
                // per event type, always Groupid, Resid, ExtAppid, ExtSlotid in that order. This
                // current-period block covers six event types, Back, Exp, ActReq, ActJoin,
                // CoupClick and Conv, giving 24 keys, f0413-f0436.
                retMap.put("f0413", DataUtil.SetToString(dmpFeature.getUserBackGroupidCurList()));
                retMap.put("f0414", DataUtil.SetToString(dmpFeature.getUserBackResidCurList()));
                retMap.put("f0415", DataUtil.SetToString(dmpFeature.getUserBackExtAppidCurList()));
                retMap.put("f0416", DataUtil.SetToString(dmpFeature.getUserBackExtSlotidCurList()));
                retMap.put("f0417", DataUtil.SetToString(dmpFeature.getUserExpGroupidCurList()));
                retMap.put("f0418", DataUtil.SetToString(dmpFeature.getUserExpResidCurList()));
                retMap.put("f0419", DataUtil.SetToString(dmpFeature.getUserExpExtAppidCurList()));
                retMap.put("f0420", DataUtil.SetToString(dmpFeature.getUserExpExtSlotidCurList()));
                retMap.put("f0421", DataUtil.SetToString(dmpFeature.getUserActReqGroupidCurList()));
                retMap.put("f0422", DataUtil.SetToString(dmpFeature.getUserActReqResidCurList()));
                retMap.put("f0423", DataUtil.SetToString(dmpFeature.getUserActReqExtAppidCurList()));
                retMap.put("f0424", DataUtil.SetToString(dmpFeature.getUserActReqExtSlotidCurList()));
                retMap.put("f0425", DataUtil.SetToString(dmpFeature.getUserActJoinGroupidCurList()));
                retMap.put("f0426", DataUtil.SetToString(dmpFeature.getUserActJoinResidCurList()));
                retMap.put("f0427", DataUtil.SetToString(dmpFeature.getUserActJoinExtAppidCurList()));
                retMap.put("f0428", DataUtil.SetToString(dmpFeature.getUserActJoinExtSlotidCurList()));
                retMap.put("f0429", DataUtil.SetToString(dmpFeature.getUserCoupClickGroupidCurList()));
                retMap.put("f0430", DataUtil.SetToString(dmpFeature.getUserCoupClickResidCurList()));
                retMap.put("f0431", DataUtil.SetToString(dmpFeature.getUserCoupClickExtAppidCurList()));
                retMap.put("f0432", DataUtil.SetToString(dmpFeature.getUserCoupClickExtSlotidCurList()));
                retMap.put("f0433", DataUtil.SetToString(dmpFeature.getUserConvGroupidCurList()));
                retMap.put("f0434", DataUtil.SetToString(dmpFeature.getUserConvResidCurList()));
                retMap.put("f0435", DataUtil.SetToString(dmpFeature.getUserConvExtAppidCurList()));
                retMap.put("f0436", DataUtil.SetToString(dmpFeature.getUserConvExtSlotidCurList()));

                // The 1-day block puts a Req group in front of the same six event types, so it
                // holds seven groups of four, 28 keys, f0437-f0464. For example, Back Groupid is
                // f0441 here, versus f0413 in the current-period block.
                retMap.put("f0437", DataUtil.SetToString(dmpFeature.getUserReqGroupid1dList()));
                retMap.put("f0438", DataUtil.SetToString(dmpFeature.getUserReqResid1dList()));
                retMap.put("f0439", DataUtil.SetToString(dmpFeature.getUserReqExtAppid1dList()));
                retMap.put("f0440", DataUtil.SetToString(dmpFeature.getUserReqExtSlotid1dList()));
                retMap.put("f0441", DataUtil.SetToString(dmpFeature.getUserBackGroupid1dList()));
                retMap.put("f0442", DataUtil.SetToString(dmpFeature.getUserBackResid1dList()));
                retMap.put("f0443", DataUtil.SetToString(dmpFeature.getUserBackExtAppid1dList()));
                retMap.put("f0444", DataUtil.SetToString(dmpFeature.getUserBackExtSlotid1dList()));
                retMap.put("f0445", DataUtil.SetToString(dmpFeature.getUserExpGroupid1dList()));
                retMap.put("f0446", DataUtil.SetToString(dmpFeature.getUserExpResid1dList()));
                retMap.put("f0447", DataUtil.SetToString(dmpFeature.getUserExpExtAppid1dList()));
                retMap.put("f0448", DataUtil.SetToString(dmpFeature.getUserExpExtSlotid1dList()));
                retMap.put("f0449", DataUtil.SetToString(dmpFeature.getUserActReqGroupid1dList()));
                retMap.put("f0450", DataUtil.SetToString(dmpFeature.getUserActReqResid1dList()));
                retMap.put("f0451", DataUtil.SetToString(dmpFeature.getUserActReqExtAppid1dList()));
                retMap.put("f0452", DataUtil.SetToString(dmpFeature.getUserActReqExtSlotid1dList()));
                retMap.put("f0453", DataUtil.SetToString(dmpFeature.getUserActJoinGroupid1dList()));
                retMap.put("f0454", DataUtil.SetToString(dmpFeature.getUserActJoinResid1dList()));
                retMap.put("f0455", DataUtil.SetToString(dmpFeature.getUserActJoinExtAppid1dList()));
                retMap.put("f0456", DataUtil.SetToString(dmpFeature.getUserActJoinExtSlotid1dList()));
                retMap.put("f0457", DataUtil.SetToString(dmpFeature.getUserCoupClickGroupid1dList()));
                retMap.put("f0458", DataUtil.SetToString(dmpFeature.getUserCoupClickResid1dList()));
                retMap.put("f0459", DataUtil.SetToString(dmpFeature.getUserCoupClickExtAppid1dList()));
                retMap.put("f0460", DataUtil.SetToString(dmpFeature.getUserCoupClickExtSlotid1dList()));
                retMap.put("f0461", DataUtil.SetToString(dmpFeature.getUserConvGroupid1dList()));
                retMap.put("f0462", DataUtil.SetToString(dmpFeature.getUserConvResid1dList()));
                retMap.put("f0463", DataUtil.SetToString(dmpFeature.getUserConvExtAppid1dList()));
                retMap.put("f0464", DataUtil.SetToString(dmpFeature.getUserConvExtSlotid1dList()));

                // The 7-day block repeats the 1-day layout exactly, with every key 28 higher. Req
                // Groupid moves from f0437 to f0465, and Conv ExtSlotid moves from f0464 to f0492.
                retMap.put("f0465", DataUtil.SetToString(dmpFeature.getUserReqGroupid7dList()));
                retMap.put("f0466", DataUtil.SetToString(dmpFeature.getUserReqResid7dList()));
                retMap.put("f0467", DataUtil.SetToString(dmpFeature.getUserReqExtAppid7dList()));
                retMap.put("f0468", DataUtil.SetToString(dmpFeature.getUserReqExtSlotid7dList()));
                retMap.put("f0469", DataUtil.SetToString(dmpFeature.getUserBackGroupid7dList()));
                retMap.put("f0470", DataUtil.SetToString(dmpFeature.getUserBackResid7dList()));
                retMap.put("f0471", DataUtil.SetToString(dmpFeature.getUserBackExtAppid7dList()));
                retMap.put("f0472", DataUtil.SetToString(dmpFeature.getUserBackExtSlotid7dList()));
                retMap.put("f0473", DataUtil.SetToString(dmpFeature.getUserExpGroupid7dList()));
                retMap.put("f0474", DataUtil.SetToString(dmpFeature.getUserExpResid7dList()));
                retMap.put("f0475", DataUtil.SetToString(dmpFeature.getUserExpExtAppid7dList()));
                retMap.put("f0476", DataUtil.SetToString(dmpFeature.getUserExpExtSlotid7dList()));
                retMap.put("f0477", DataUtil.SetToString(dmpFeature.getUserActReqGroupid7dList()));
                retMap.put("f0478", DataUtil.SetToString(dmpFeature.getUserActReqResid7dList()));
                retMap.put("f0479", DataUtil.SetToString(dmpFeature.getUserActReqExtAppid7dList()));
                retMap.put("f0480", DataUtil.SetToString(dmpFeature.getUserActReqExtSlotid7dList()));
                retMap.put("f0481", DataUtil.SetToString(dmpFeature.getUserActJoinGroupid7dList()));
                retMap.put("f0482", DataUtil.SetToString(dmpFeature.getUserActJoinResid7dList()));
                retMap.put("f0483", DataUtil.SetToString(dmpFeature.getUserActJoinExtAppid7dList()));
                retMap.put("f0484", DataUtil.SetToString(dmpFeature.getUserActJoinExtSlotid7dList()));
                retMap.put("f0485", DataUtil.SetToString(dmpFeature.getUserCoupClickGroupid7dList()));
                retMap.put("f0486", DataUtil.SetToString(dmpFeature.getUserCoupClickResid7dList()));
                retMap.put("f0487", DataUtil.SetToString(dmpFeature.getUserCoupClickExtAppid7dList()));
                retMap.put("f0488", DataUtil.SetToString(dmpFeature.getUserCoupClickExtSlotid7dList()));
                retMap.put("f0489", DataUtil.SetToString(dmpFeature.getUserConvGroupid7dList()));
                retMap.put("f0490", DataUtil.SetToString(dmpFeature.getUserConvResid7dList()));
                retMap.put("f0491", DataUtil.SetToString(dmpFeature.getUserConvExtAppid7dList()));
                retMap.put("f0492", DataUtil.SetToString(dmpFeature.getUserConvExtSlotid7dList()));
            }

        } catch (Exception e) {
            // The exception is logged with its stack trace and not rethrown, so filling stops at
            // the failing put and the caller sees no error.
            logger.error("RtaFeatureParse.generateFeatureMapStatic error:", e);
        }

        // This is the same map filled above. After a failure it holds exactly the keys put before
        // the exception, in whichever block that happened.
        return retMap;
    }
}
