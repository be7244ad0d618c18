/*
 * Turns one lottery fraud check into a single JSON line and writes it at info level. The input is
 * the caller's context plus the fraud API response. The public log method delegates to format,
 * which copies the arguments into a flat JSONObject. It adds the response's score, decision,
 * policy and hit rules, selected keys of its geoip and device maps, and a log time. Any exception
 * from format, including the one thrown for a null response, is caught in log, so callers are
 * never interrupted and nothing is written for that call.
 */
package cn.com.talrevex.anticheat.center.biz.log;

import cn.com.talrevex.anticheat.center.biz.service.tongdun.FraudApiResponse;
import cn.com.talrevex.anticheat.center.common.exceptions.TongdunException;
import cn.com.talrevex.wolf.utils.DateUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 同盾log
 */
public class TongdunLog {

    private static Logger LOGGER = LoggerFactory.getLogger(TongdunLog.class);

    /**
     * startTime and replyTime are written unchanged as raw longs, so their unit is whatever the
     * caller passes in.
     */
    public static void log(Long consumerId, Long appId, Long operatingActivityId, Integer activityType,
                           Long gid, Integer gtype, String ip, String ua, String eventId, String sessionId,
                           FraudApiResponse fraudApiResponse, long startTime, long replyTime) {
        try {
            LOGGER.info(format(consumerId, appId, operatingActivityId, activityType, gid, gtype, ip, ua, eventId, sessionId, fraudApiResponse, startTime, replyTime));
        } catch (Exception e) {

        }
    }

    private static String format(Long consumerId, Long appId, Long operatingActivityId, Integer activityType,
                                 Long gid, Integer gtype, String ip, String ua, String eventId, String sessionId,
                                 FraudApiResponse fraudApiResponse, long startTime, long replyTime) throws TongdunException {
        // A null response has no score or decision to record, so format throws rather than write a
        // partial record, and log then discards the exception.
        if (fraudApiResponse == null) {
            throw new TongdunException("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        } else {
            JSONObject object = new JSONObject();
            Map<String, String> geoip_info = fraudApiResponse.getGeoip_info();
            Map<String, Object> device_info = fraudApiResponse.getDevice_info();

            object.put("consumer_id", consumerId);
            object.put("app_id", appId);
            object.put("operating_activity_id", operatingActivityId);
            object.put("activity_type", activityType);
            object.put("g_id", gid);
            object.put("g_type", gtype);
            object.put("ip", ip);
            object.put("ua", ua);
            object.put("event_id", eventId);
            object.put("session_id", sessionId);
            object.put("final_score", fraudApiResponse.getFinal_score());
            object.put("final_decision", fraudApiResponse.getFinal_decision());
            object.put("policy_name", fraudApiResponse.getPolicy_name());
            object.put("hit_rules", fraudApiResponse.getHit_rules());
            object.put("seq_id", fraudApiResponse.getSeq_id());
            object.put("spend_time", fraudApiResponse.getSpend_time());
            // Values are read by key, so a key missing from the map gives a null value rather than
            // an error, and fastjson's default serialization leaves null values out of the output.
            object.put("city", geoip_info.get("city"));
            object.put("province", geoip_info.get("province"));
            object.put("deviceType", device_info.get("deviceType"));
            object.put("deviceId", device_info.get("deviceId"));
            object.put("tonkenId", device_info.get("tonkenId"));
            object.put("smartId", device_info.get("smartId"));
            object.put("canvas", device_info.get("canvas"));
            object.put("start_time", startTime);
            object.put("reply_time", replyTime);
            // logTime is taken when the record is formatted, separate from the startTime and
            // replyTime supplied by the caller.
            object.put("logTime", DateUtils.getSecondStr(new Date()));

            return object.toJSONString();
        }
    }
}
