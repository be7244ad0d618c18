/*
 * Sends exchange and lottery events to Tongdun and turns the answer into a FraudApiResponse.
 * Spring calls the @Value setters on the component, and they store the settings in static fields
 * so the static check methods can use them without a bean reference. Each check times one invoke
 * call, writes the outcome and the timing with TongdunLog, and returns the answer unchanged.
 * invoke posts a form with the partner settings, the event id and the non-null request values.
 */
package cn.com.talrevex.anticheat.center.biz.service.tongdun;

import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryOrderParams;
import cn.com.talrevex.anticheat.center.api.domain.activity.LotteryRequestParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.BehaviorParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.ConsumerParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.GoodsParams;
import cn.com.talrevex.anticheat.center.api.domain.goods.RequestParams;
import cn.com.talrevex.anticheat.center.biz.log.TongdunLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Client of Tongdun's fraud API (HTTP form POST, JSON answer). Settings tongdun.* come from the
 * application properties; a failed call gives null, which no Tongdun strategy matches.
 */
@Component
public class TongdunClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(TongdunClient.class);

    /**
     * Sent as event_id; they tell Tongdun which of the two flows a call belongs to.
     */
    static final String EXCHANGE_EVENT_ID = "Exchange_web";
    static final String LOTTERY_EVENT_ID = "Lottery_web";

    /**
     * Volatile because the setters run while Spring starts up, and Dubbo threads read the values
     * later in the static methods.
     */
    private static volatile String apiUrl;
    private static volatile String partnerCode;
    private static volatile String secretKey;
    private static volatile CloseableHttpClient httpClient;

    @Value("${tongdun.api-url}")
    public void setApiUrl(String url) {
        apiUrl = url;
    }

    @Value("${tongdun.partner-code}")
    public void setPartnerCode(String code) {
        partnerCode = code;
    }

    @Value("${tongdun.secret-key}")
    public void setSecretKey(String key) {
        secretKey = key;
    }

    /**
     * Defaults to 60 when the property is absent. The same limit in milliseconds applies to
     * connecting, to reading and to leasing a pooled connection.
     */
    @Value("${tongdun.timeout-ms:60}")
    public void setTimeoutMs(int timeoutMs) {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(timeoutMs).setSocketTimeout(timeoutMs)
                .setConnectionRequestTimeout(timeoutMs).build();
        // Allows 200 connections in all and 200 per route. Since every call goes to the one
        // apiUrl, the per-route cap is the pool's real size.
        httpClient = HttpClients.custom().setDefaultRequestConfig(config).setMaxConnTotal(200)
                .setMaxConnPerRoute(200).build();
    }

    public static FraudApiResponse checkExchangeTongdun(ConsumerParams consumer, GoodsParams goods,
            RequestParams request, BehaviorParams behavior) {
        // startTime and the end time logged bracket the Tongdun call, so the log shows its
        // latency.
        long startTime = System.currentTimeMillis();
        FraudApiResponse response = invoke(EXCHANGE_EVENT_ID, consumer.getConsumerId(), request.getIp(),
                request.getUserAgent(), request.getDeap());
        // Exchange calls log no activity id or type; they log the goods id and type in their
        // place.
        TongdunLog.log(consumer.getConsumerId(), consumer.getAppId(), null, null, goods.getGid(), goods.getGtype(),
                request.getIp(), request.getUserAgent(), EXCHANGE_EVENT_ID, request.getDeap(), response, startTime,
                System.currentTimeMillis());
        return response;
    }

    public static FraudApiResponse checkLotteryTongdun(LotteryConsumerParams consumer, LotteryOrderParams order,
            LotteryRequestParams request) {
        long startTime = System.currentTimeMillis();
        FraudApiResponse response = invoke(LOTTERY_EVENT_ID, consumer.getConsumerId(), request.getIp(),
                request.getUserAgent(), request.getDeap());
        // Lottery calls log the operating activity and its type value, for example 2 for HDTOOL,
        // and log no goods.
        TongdunLog.log(consumer.getConsumerId(), consumer.getAppId(), order.getOperatingActivityId(),
                order.getType() == null ? null : order.getType().value(), null, null, request.getIp(),
                request.getUserAgent(), LOTTERY_EVENT_ID, request.getDeap(), response, startTime,
                System.currentTimeMillis());
        return response;
    }

    private static FraudApiResponse invoke(String eventId, Long consumerId, String ip, String ua, String tokenId) {
        // Both are set only after Spring has injected the settings; before then the call is
        // skipped and gives null.
        if (httpClient == null || apiUrl == null) {
            return null;
        }
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("partner_code", partnerCode));
        form.add(new BasicNameValuePair("secret_key", secretKey));
        form.add(new BasicNameValuePair("event_id", eventId));
        // Optional values that are null are left out of the form rather than sent empty.
        if (consumerId != null) {
            form.add(new BasicNameValuePair("account_login", String.valueOf(consumerId)));
        }
        if (ip != null) {
            form.add(new BasicNameValuePair("ip_address", ip));
        }
        if (ua != null) {
            form.add(new BasicNameValuePair("user_agent", ua));
        }
        if (tokenId != null) {
            form.add(new BasicNameValuePair("token_id", tokenId));
        }
        HttpPost post = new HttpPost(apiUrl);
        post.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
        // Try-with-resources releases the connection back to the pool after each call, whether it
        // succeeds or not.
        try (CloseableHttpResponse resp = httpClient.execute(post)) {
            // Read before the status check so that a non-200 body can be logged.
            String body = EntityUtils.toString(resp.getEntity(), StandardCharsets.UTF_8);
            if (resp.getStatusLine().getStatusCode() != 200) {
                LOGGER.warn("tongdun answered {}: {}", resp.getStatusLine().getStatusCode(), body);
                return null;
            }
            FraudApiResponse response = JSON.parseObject(body, FraudApiResponse.class, Feature.SupportNonPublicField);
            // An answer whose success is false or missing counts as a failed call and gives null.
            return response != null && Boolean.TRUE.equals(response.getSuccess()) ? response : null;
        } catch (Exception e) {
            LOGGER.warn("tongdun call failed: {}", e.toString());
            return null;
        }
    }
}
