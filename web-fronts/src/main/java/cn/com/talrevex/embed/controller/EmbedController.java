/*
 * Receives tracking beacons from embedded pages under /embed and writes them as log lines:
 * exposures and clicks through the Embed, EmbedExposure and EmbedClick loggers, and verification
 * results through EmbedGeetest. The /exposure and /click routes build a bracketed text line from
 * short keys such as ai and ci. The New and _index routes instead fill an EmdedEntity by
 * reflection, matching each key to a setter named set plus the capitalised key, then log it as
 * JSON and pass it to LogFilterService. The JSONP routes answer with the checked callback wrapping
 * 'ok' even when they fail. The click routes end by redirecting to the target in dbclicked-url
 * when isRedirectAllowed accepts it, and answer 400 otherwise.
 */
package cn.com.talrevex.embed.controller;

import cn.com.talrevex.embed.entity.EmdedEntity;
import cn.com.talrevex.embed.service.LogFilterService;
import cn.com.talrevex.embed.tools.Embed;
import cn.com.talrevex.embed.tools.EmbedClick;
import cn.com.talrevex.embed.tools.EmbedExposure;
import cn.com.talrevex.embed.tools.EmbedGeetest;
import cn.com.talrevex.embed.tools.HttpTools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/embed")
public class EmbedController {

    private static Logger logger = LoggerFactory.getLogger(EmbedController.class);

    /**
     * Accepts only a JavaScript identifier or a dotted chain of them, such as cb or app.track_1,
     * so a callback name echoed into the script reply cannot carry other code; alert(1) fails
     * because of its parentheses.
     */
    private static final Pattern JSONP_CALLBACK = Pattern.compile("[A-Za-z_$][\\w$]*(?:\\.[A-Za-z_$][\\w$]*)*");

    @Autowired
    private LogFilterService logFilterService;

    /** Hosts whose pages the click routes may redirect to; a target without a host stays on this site. */
    @Value("${embed.click.redirect-hosts:}")
    private String[] redirectHosts;

    @RequestMapping("/test")
    @ResponseBody
    public String test(HttpServletRequest request) {
        return "OK";
    }

    /**
     * Logs one exposure line per element of the tracks JSON array, where each element is an object
     * with short keys. The reply is the same JSONP text whether the input was missing, malformed
     * or logged.
     */
    @RequestMapping(value = "/exposure", method = RequestMethod.GET)
    @ResponseBody
    public String exposure(HttpServletRequest request) {
        try {
            // Any parse failure jumps to the catch, which still answers ok, so the page never sees
            // an error.
            JSONArray tracks = JSONArray.parseArray(request.getParameter("tracks"));
            if (null == tracks) {
                logger.error("tracks is nul: " + request.getHeader("Referer"));
                logger.error("IP:" + HttpTools.getIpAddr(request));
                String jsonp = jsonpCallback(request.getParameter("callback"));
                return jsonp + "('ok')";
            }
            // The timestamp, IP and user agent are computed once per request, so every track in
            // one batch shares them.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String nowDate = format.format(new Date());
            String ipAddr = HttpTools.getIpAddr(request);
            String userAgent = request.getHeader("user-agent");
            int length = tracks.size();
            for (int i = 0; i < length; i++) {
                // getJSONObject throws if an element cannot be read as an object, which ends the
                // loop in the catch, while tracks already logged stay logged. A key absent from
                // the object is appended as the text null.
                JSONObject trackObj = tracks.getJSONObject(i);
                StringBuilder sb = new StringBuilder(128);
                sb.append("[").append(nowDate).append("]");
                sb.append("[appId ").append(trackObj.get("ai")).append("]");
                sb.append("[consumerId ").append(trackObj.get("ci")).append("]");
                sb.append("[content_name ").append(trackObj.get("ctn")).append("]");
                sb.append("[content_type ").append(trackObj.get("ctt")).append("]");
                sb.append("[content_id ").append(trackObj.get("cti")).append("]");
                sb.append("[exposure_entrance ").append(trackObj.get("ee")).append("]");
                sb.append("[exposure_entrance_type ").append(trackObj.get("eet")).append("]");
                sb.append("[exposure_entrance_id ").append(trackObj.get("eei")).append("]");
                sb.append("[ip ").append(ipAddr).append("]");
                sb.append("[user_agent ").append(userAgent).append("]");
                sb.append("[type exposure]");
                sb.append("[coupon_type ").append(trackObj.get("cpt")).append("]");
                Embed.log.info(sb.toString());
            }
            String jsonp = jsonpCallback(request.getParameter("callback"));
            return jsonp + "('ok')";
        } catch (Exception e) {
            logger.error("IP:" + HttpTools.getIpAddr(request));
            logger.error("request paramater tracks: " + request.getParameter("tracks"));
            String jsonp = jsonpCallback(request.getParameter("callback"));
            return jsonp + "('ok')";
        }
    }

    /**
     * Logs a click and then redirects to the page that was clicked. The target and the tracking
     * data either arrive together in dbclicked-url, joined by &dbtrack-data=, or in separate
     * dbclicked-url and dbtrack-data parameters.
     */
    @RequestMapping(value = "/click", method = RequestMethod.GET)
    @ResponseBody
    public void click(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Starts empty and is set only once the target is known, because the finally block reads
        // it on every path, including after a failure.
        String returnStr = "";
        String str = request.getParameter("dbclicked-url");
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String[] strs = new String[2];
            // Example: a dbclicked-url value of /item?id=5&dbtrack-data=ai%3D7%2Cci%3D9 gives the
            // target /item?id=5 and, after the extra URL decode, the data ai=7,ci=9. A null
            // parameter throws here and lands in the catch.
            if (str.indexOf("&dbtrack-data=") != -1) {
                strs = str.split("&dbtrack-data=");
                str = URLDecoder.decode(strs[1], "utf-8");
                returnStr = strs[0];
            } else {
                strs[0] = str;
                returnStr = strs[0];
                // Without the embedded marker the data comes from its own parameter, and if that
                // parameter is absent, decode throws and the catch logs the click string.
                str = URLDecoder.decode(request.getParameter("dbtrack-data"), "utf-8");
            }
            // The data is comma-separated key=value pairs. A pair without = maps to an empty
            // string, and a value that contains = keeps only the part before the second =, so
            // ctn=a=b stores a.
            String[] strsInfo = str.split(",");
            Map<String, String> infoMap = new HashMap<String, String>();
            for (int i = 0; i < strsInfo.length; i++) {
                String[] strsInfos = strsInfo[i].split("=");
                infoMap.put(strsInfos[0], strsInfos.length > 1 ? strsInfos[1] : "");
            }
            StringBuilder sb = new StringBuilder(128);
            sb.append("[").append(format.format(new Date())).append("]");
            sb.append("[appId ").append(infoMap.get("ai")).append("]");
            sb.append("[consumerId ").append(infoMap.get("ci")).append("]");
            sb.append("[content_name ").append(infoMap.get("ctn")).append("]");
            sb.append("[content_type ").append(infoMap.get("ctt")).append("]");
            sb.append("[content_id ").append(infoMap.get("cti")).append("]");
            sb.append("[exposure_entrance ").append(infoMap.get("ee")).append("]");
            sb.append("[exposure_entrance_type ").append(infoMap.get("eet")).append("]");
            sb.append("[exposure_entrance_id ").append(infoMap.get("eei")).append("]");
            sb.append("[ip ").append(HttpTools.getIpAddr(request)).append("]");
            sb.append("[user_agent ").append(request.getHeader("user-agent")).append("]");
            sb.append("[type click]");
            sb.append("[coupon_type ").append(infoMap.get("cpt")).append("]");
            Embed.log.info(sb.toString());
        } catch (Exception e) {
            logger.error("IP:" + HttpTools.getIpAddr(request));
            logger.error(" click str :  " + str + " referer :" + request.getHeader("Referer") + " error:" + e.getMessage());
            // The finally block still runs after this return, so a failed click also gets the
            // redirect check.
            return;
        } finally {
            // Only a target that passes isRedirectAllowed becomes a 302 with a Location header;
            // anything else, such as an absolute URL to an unlisted host, gets 400.
            if (isRedirectAllowed(returnStr)) {
                response.addHeader("location", returnStr);
                response.setStatus(302);
            } else {
                response.setStatus(400);
            }
        }
    }

    /**
     * 曝光接口
     */
    @RequestMapping(value = "/exposureNew", method = RequestMethod.GET)
    @ResponseBody
    public void exposureNew(HttpServletRequest request) {
        // Builds an EmdedEntity straight from the request parameters, logs it as JSON and passes
        // it to the filter service. Nothing is written to the response, and errors are only
        // logged.
        try {
            Map<String, String[]> map = request.getParameterMap();
            if (null == map) {
                logger.error("IP:" + HttpTools.getIpAddr(request));
            } else {
                // Parameter names such as data[ai] become setter names such as setAi;
                // getEntityInfo describes what happens with an empty name.
                EmdedEntity entty = getEntityInfo(map);
                EmbedExposure.log.info(JSONObject.toJSONString(entty));
                // The entity is logged before the filter runs. The filter's failures, Errors
                // included, are caught here, so they are logged apart from failures that occur
                // while the entity is built.
                try {
                    logFilterService.process(entty);
                } catch (Throwable e) {
                    logger.error("tuia data ", e);
                }
            }
        } catch (Exception e) {
            logger.error("IP:" + HttpTools.getIpAddr(request), e);
        }
    }

    /**
     * 点击接口
     */
    @RequestMapping(value = "/clickNew", method = RequestMethod.GET)
    @ResponseBody
    public void clickNew(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Follows the same flow as exposureNew but writes to the click log, and it sends no
        // redirect.
        try {
            // 接收字段
            Map<String, String[]> map = request.getParameterMap();
            if (null == map) {
                logger.error("IP:" + HttpTools.getIpAddr(request));
            } else {
                // 设置到实体中
                EmdedEntity entty = getEntityInfo(map);
                EmbedClick.log.info(JSONObject.toJSONString(entty));
                try {
                    logFilterService.process(entty);
                } catch (Throwable e) {
                    logger.error("tuia data ", e);
                }
            }
        } catch (Exception e) {
            logger.error("IP:" + HttpTools.getIpAddr(request), e);
        }
    }

    /**
     * 曝光接口（index）
     */
    @RequestMapping(value = "/exposure_index", method = RequestMethod.GET)
    @ResponseBody
    public String exposure_index(HttpServletRequest request) {
        // Each tracks element here is a string of comma-separated key=value pairs rather than an
        // object, and each one becomes its own entity.
        try {
            JSONArray tracks = JSONArray.parseArray(request.getParameter("tracks"));
            if (null == tracks) {
                logger.error("tracks is nul: " + request.getHeader("Referer"));
                logger.error("IP:" + HttpTools.getIpAddr(request));
                String jsonp = jsonpCallback(request.getParameter("callback"));
                return jsonp + "('ok')";
            }
            int length = tracks.size();
            for (int i = 0; i < length; i++) {
                String[] strsInfo = tracks.getString(i).split(",");
                Map<String, String> infoMap = new HashMap<String, String>();
                for (int j = 0; j < strsInfo.length; j++) {
                    String[] strsInfos = strsInfo[j].split("=");
                    if (strsInfos.length == 2) {
                        // Keys become setter names, so ai=7 stores setAi with 7. A pair without
                        // exactly one = gets an empty value, so a=b=c stores setA with an empty
                        // string. An empty segment or key has no first character, so substring
                        // throws, and the remaining tracks are skipped while ok is still returned.
                        infoMap.put("set" + strsInfos[0].substring(0, 1).toUpperCase() + strsInfos[0].substring(1),
                            strsInfos[1]);
                    } else {
                        infoMap.put("set" + strsInfos[0].substring(0, 1).toUpperCase() + strsInfos[0].substring(1), "");
                    }
                }
                // getEntityInfo_index has already set the time and type 0; both are set again
                // below, so index exposures carry type 1 and a fresh time.
                EmdedEntity entty = getEntityInfo_index(infoMap);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                entty.setTime(format.format(new Date()));
                entty.setType("1");
                entty.setUser_agent(request.getHeader("User-Agent"));
                EmbedExposure.log.info(JSONObject.toJSONString(entty));
                try {
                    logFilterService.process(entty);
                } catch (Throwable e) {
                    logger.error("tuia data ", e);
                }
            }
            String jsonp = jsonpCallback(request.getParameter("callback"));
            return jsonp + "('ok')";
        } catch (Exception e) {
            logger.error("IP:" + HttpTools.getIpAddr(request));
            logger.error("request paramater tracks: " + request.getParameter("tracks"));
            String jsonp = jsonpCallback(request.getParameter("callback"));
            return jsonp + "('ok')";
        }
    }

    /**
     * 点击接口（index）
     */
    @RequestMapping(value = "/click_index", method = RequestMethod.GET)
    @ResponseBody
    public void click_index(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Extracts the target the same way as click, but the data pairs fill an EmdedEntity
        // through setter names as in exposure_index, and the entity keeps type 0 from
        // getEntityInfo_index.
        String returnStr = "";
        String str = request.getParameter("dbclicked-url");
        try {
            String[] strs = new String[2];
            if (str.indexOf("&dbtrack-data=") != -1) {
                strs = str.split("&dbtrack-data=");
                str = URLDecoder.decode(strs[1], "utf-8");
                returnStr = strs[0];
            } else {
                strs[0] = str;
                returnStr = strs[0];
                str = URLDecoder.decode(request.getParameter("dbtrack-data"), "utf-8");
            }
            String[] strsInfo = str.split(",");
            Map<String, String> infoMap = new HashMap<String, String>();
            for (int i = 0; i < strsInfo.length; i++) {
                String[] strsInfos = strsInfo[i].split("=");
                if (strsInfos.length == 2) {
                    // Unlike click, a pair such as ctn=a=b stores an empty value here. An empty
                    // key makes substring throw, and the catch logs the click string, while the
                    // redirect still uses the target already extracted.
                    infoMap.put("set" + strsInfos[0].substring(0, 1).toUpperCase() + strsInfos[0].substring(1),
                        strsInfos[1]);
                } else {
                    infoMap.put("set" + strsInfos[0].substring(0, 1).toUpperCase() + strsInfos[0].substring(1), "");
                }
            }
            EmdedEntity entty = getEntityInfo_index(infoMap);
            entty.setUser_agent(request.getHeader("User-Agent"));
            EmbedClick.log.info(JSONObject.toJSONString(entty));
            try {
                logFilterService.process(entty);
            } catch (Throwable e) {
                logger.error("tuia data ", e);
            }
        } catch (Exception e) {
            logger.error("IP:" + HttpTools.getIpAddr(request));
            logger.error(" click str :  " + str + " referer :" + request.getHeader("Referer") + " error:" + e.getMessage());
            return;
        } finally {
            if (isRedirectAllowed(returnStr)) {
                response.addHeader("location", returnStr);
                response.setStatus(302);
            } else {
                response.setStatus(400);
            }
        }

    }

    /**
     * geetest接口
     */
    @RequestMapping(value = "/createGeeLog", method = RequestMethod.GET)
    @ResponseBody
    public void createGeeLog(HttpServletRequest request) {

        // A LinkedHashMap keeps insertion order, so the logged JSON lists its fields in the same
        // fixed order on every request.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("app_id", request.getParameter("appId"));
        map.put("g_id", request.getParameter("id"));
        map.put("g_type", request.getParameter("type"));
        map.put("consumer_id", request.getParameter("consumerId"));
        map.put("geetest_type", request.getParameter("verifyResult"));
        map.put("time", calCurrentDate());

        String geeLog = JSON.toJSONString(map);

        EmbedGeetest.log.info(geeLog);
    }

    /**
     * Returns the callback name unchanged if it matches JSONP_CALLBACK and an empty string
     * otherwise, so a missing or rejected name turns the reply into ('ok') with no function name.
     */
    private static String jsonpCallback(String callback) {
        if (callback != null && JSONP_CALLBACK.matcher(callback).matches()) {
            return callback;
        }
        return "";
    }

    private boolean isRedirectAllowed(String target) {
        try {
            URI uri = new URI(target);
            return uri.getHost() == null ? uri.getScheme() == null && uri.getRawAuthority() == null
                    : Arrays.asList(redirectHosts).contains(uri.getHost().toLowerCase());
        } catch (URISyntaxException e) {
            return false;
        }
    }

    private String calCurrentDate() {

        // Creates a new formatter on each call, because SimpleDateFormat is not thread-safe and
        // one controller instance serves requests at the same time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sdf.format(new Date());
    }

    /**
     * 将map中的值设置到entity中
     */
    private EmdedEntity getEntityInfo(Map<String, String[]> map) throws Exception {
        // Parameter names are first turned into setter names: data[ai] loses data[ and ] to become
        // ai, then setAi. An empty result has no first character, so substring throws and the
        // caller's catch drops the request.
        Map<String, String[]> newMap = new HashMap<String, String[]>();// 设置新的值
        EmdedEntity entty = new EmdedEntity();
        Set<Map.Entry<String, String[]>> set = map.entrySet();
        Iterator<Map.Entry<String, String[]>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String[]> entry = it.next();
            // 拼装key值
            String key = entry.getKey().replace("data[", "").replace("]", "");
            key = "set" + key.substring(0, 1).toUpperCase() + key.substring(1);
            newMap.put(key, entry.getValue());
        }
        // Each public method of the entity, inherited ones included, is matched by name and called
        // with only the first value of its parameter. If a matched method does not take a single
        // String, invoke throws, and that also reaches the caller.
        Method[] methods = entty.getClass().getMethods();
        for (Method method : methods) {
            String[] value = newMap.get(method.getName());
            if (value != null) {
                method.invoke(entty, value[0]);
            }
        }
        // The time is set after the reflective pass, so it replaces any time value taken from the
        // request.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        entty.setTime(format.format(new Date()));
        return entty;
    }

    /**
     * Fills the entity the same way as getEntityInfo, but the map already holds setter names with
     * single values, as built by exposure_index and click_index.
     */
    private EmdedEntity getEntityInfo_index(Map<String, String> infoMap) throws Exception {
        EmdedEntity entty = new EmdedEntity();
        Method[] methods = entty.getClass().getMethods();
        for (Method method : methods) {
            String value = infoMap.get(method.getName());
            if (value != null) {
                method.invoke(entty, value);
            }
        }
        // The time and type 0 are applied last, which overrides any time or type keys in the data;
        // exposure_index then overrides both again.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        entty.setTime(format.format(new Date()));
        entty.setType("0");
        return entty;
    }
}
