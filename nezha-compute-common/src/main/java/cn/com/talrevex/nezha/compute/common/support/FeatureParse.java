/*
 * Builds the model feature map of one request: getFeatureMap fills the request features first and
 * then the advert features into the same map, reading both from the one FeatureDto it is given.
 * Every value goes through put, which stores String.valueOf and skips null, so a missing field, an
 * unparsable time or an absent interval leaves its feature id out. Time features come from parsing
 * the create-time strings with the default date style. The two passes write different ids, so
 * their order overwrites nothing.
 */
package cn.com.talrevex.nezha.compute.common.support;

import cn.com.talrevex.nezha.compute.api.dto.FeatureDto;
import cn.com.talrevex.nezha.compute.common.enums.DateStyle;
import cn.com.talrevex.nezha.compute.common.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Turns a FeatureDto into the feature map the LR/FM models code: feature id -> value as text, the
 * ids of the feature registry (f201001 app_id, f101001 advert_id, ...). Static features describe
 * the request (consumer, app, slot, activity, device, order history), dynamic ones the advert. A
 * null field adds no entry.
 */
public class FeatureParse {

    /**
     * The same dto serves as both arguments, so one bean must carry the request and the advert
     * fields together.
     */
    public static Map<String, String> getFeatureMap(FeatureDto featureDto) {
        Map<String, String> ret = new HashMap<>();
        generateFeatureMapStatic(featureDto, ret);
        generateFeatureMapDynamic(featureDto, featureDto, ret);
        return ret;
    }

    public static void generateFeatureMapStatic(FeatureDto dto, Map<String, String> featureMap) {
        put(featureMap, "f201001", dto.getAppId());
        put(featureMap, "f202001", dto.getAppCategory());
        put(featureMap, "f108001", dto.getSlotId());
        put(featureMap, "f301001", dto.getOperatingActivityId());
        put(featureMap, "f302001", dto.getTalrevexActivityId());
        put(featureMap, "f303001", dto.getTalrevexActivityType());
        put(featureMap, "f306001", dto.getActivityUseType());
        put(featureMap, "f501001", dto.getUa());
        // Hour is 0-23 and day of week 1-7 (Sunday is 1), in the JVM's default time zone; a time
        // at 14:05 on a Monday gives f502001 "14" and f502002 "2".
        Calendar now = toCalendar(dto.getCurrentGmtCreateTime());
        if (now != null) {
            put(featureMap, "f502001", now.get(Calendar.HOUR_OF_DAY));
            put(featureMap, "f502002", now.get(Calendar.DAY_OF_WEEK));
        }
        put(featureMap, "f503001", dto.getCityId());
        put(featureMap, "f504001", dto.getModel());
        put(featureMap, "f505001", dto.getPriceSection());
        put(featureMap, "f506001", dto.getConnectionType());
        put(featureMap, "f507001", dto.getOperatorType());
        put(featureMap, "f611001", dto.getPutIndex());
        put(featureMap, "f601001", dto.getDayOrderRank());
        put(featureMap, "f602001", dto.getOrderRank());
        put(featureMap, "f603001", dto.getDayActivityOrderRank());
        put(featureMap, "f604001", dto.getActivityOrderRank());
        // Minutes since the last order: a current 10:30:00 and a last 10:00:00 give "30", and a
        // missing last time gives no entry.
        put(featureMap, "f605001", DateUtil.getIntervalMinutes(dto.getCurrentGmtCreateTime(), dto.getLastGmtCreateTime()));
        put(featureMap, "f606001", DateUtil.getIntervalMinutes(dto.getCurrentGmtCreateTime(), dto.getActivityLastGmtCreateTime()));
        // Charge counts become flags: 3 gives "1", 0 gives "0", and null gives no entry.
        put(featureMap, "f607001", chargeStatus(dto.getActivityLastChargeNums()));
        put(featureMap, "f608001", chargeStatus(dto.getLastChargeNums()));
        if (dto.getLastOperatingActivityId() != null) {
            // Objects.equals keeps a null current activity from throwing; it then compares unequal
            // and yields 0.
            put(featureMap, "f609001", Objects.equals(dto.getLastOperatingActivityId(), dto.getOperatingActivityId()) ? 1 : 0);
        }
    }

    /**
     * The advert features of dynamicFeature; the request features stay in the static map.
     */
    public static void generateFeatureMapDynamic(FeatureDto dynamicFeature, FeatureDto featureDto, Map<String, String> featureMap) {
        put(featureMap, "f101001", dynamicFeature.getAdvertId());
        put(featureMap, "f106001", dynamicFeature.getAccountId());
        put(featureMap, "f102001", dynamicFeature.getMatchTagNums());
        put(featureMap, "f104001", dynamicFeature.getMaterialId());
        put(featureMap, "f110001", dynamicFeature.getTimes());
        put(featureMap, "f111001", dynamicFeature.getPromoteUrl());
        put(featureMap, "f112001", dynamicFeature.getMaterialTags());
        put(featureMap, "f113001", dynamicFeature.getAdvertTags());
    }

    private static Integer chargeStatus(Long chargeNums) {
        return chargeNums == null ? null : (chargeNums > 0 ? 1 : 0);
    }

    private static Calendar toCalendar(String time) {
        if (time == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // A new SimpleDateFormat is made on each call because that class holds parse state and
            // is not thread-safe; text that does not match the pattern returns null below.
            calendar.setTime(new SimpleDateFormat(DateStyle.YYYY_MM_DD_HH_MM_SS.getValue()).parse(time));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    private static void put(Map<String, String> featureMap, String featureId, Object value) {
        if (value != null) {
            featureMap.put(featureId, String.valueOf(value));
        }
    }

    private FeatureParse() {
    }
}
