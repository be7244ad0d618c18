/*
 * Posts alarm texts to an SMS gateway over one shared HTTP client that lives as long as the Spring
 * bean. alarm builds a UTF-8 form with the phone and the message and sends it. It fails with an
 * exception on any answer but 200. destroy closes the client when the context shuts down.
 */
package cn.com.talrevex.anticheat.center.biz.service;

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
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Sends reminder SMS through the SMS gateway (HTTP form POST of mobile and content to sms.gateway-url).
 */
@Service
public class SmsRemindService implements DisposableBean {

    @Value("${sms.gateway-url}")
    private String gatewayUrl;

    /**
     * Built once and reused by every alarm call. Connecting may take up to 3 seconds, and waiting
     * for data up to 5.
     */
    private final CloseableHttpClient httpClient = HttpClients.custom()
            .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(3000).setSocketTimeout(5000).build())
            .build();

    /**
     * Sends an alarm to a phone; throws when the gateway does not take it.
     */
    public void alarm(String phone, String message) throws Exception {
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("mobile", phone));
        form.add(new BasicNameValuePair("content", message));
        HttpPost post = new HttpPost(gatewayUrl);
        post.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
        try (CloseableHttpResponse resp = httpClient.execute(post)) {
            // The body is read before the status check so it can go into the error message.
            // Try-with-resources then closes the response.
            String body = EntityUtils.toString(resp.getEntity(), StandardCharsets.UTF_8);
            if (resp.getStatusLine().getStatusCode() != 200) {
                // IO errors from execute also propagate, so callers must handle both kinds of
                // failure.
                throw new IllegalStateException("sms gateway answered " + resp.getStatusLine().getStatusCode() + ": " + body);
            }
        }
    }

    @Override
    public void destroy() throws Exception {
        httpClient.close();
    }
}
