/*
 * Keeps one Apache HttpClient for the process, built once with 1000 ms connect and pool-wait
 * timeouts and a 3000 ms socket timeout. post sends the body as application/json and keeps only
 * the status code. Any IOException, timeouts included, is logged at debug level and answered as
 * status -1 instead of being thrown.
 */
package cn.com.talrevex.pinellie.agent.http;

import java.io.IOException;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Blocking HTTP client shared by the agent: posts a JSON body and answers the status. A failed
 * request answers status -1, so the caller counts it as a failure and keeps going.
 */
public final class HttpClientUtils {

    private static final Logger LOG = LoggerFactory.getLogger(HttpClientUtils.class);
    private static final HttpClientUtils INSTANCE = new HttpClientUtils();

    private final CloseableHttpClient httpClient;

    private HttpClientUtils() {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(1000).setSocketTimeout(3000)
                .setConnectionRequestTimeout(1000).build();
        httpClient = HttpClients.custom().setDefaultRequestConfig(config).build();
    }

    public static HttpClientUtils getInstance() {
        return INSTANCE;
    }

    public HttpResult post(String url, String jsonBody) {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(jsonBody, ContentType.APPLICATION_JSON));
        try (CloseableHttpResponse response = httpClient.execute(post)) {
            // Draining the entity lets the pooled connection be reused; try-with-resources then
            // closes the response.
            EntityUtils.consume(response.getEntity());
            return new HttpResult(response.getStatusLine().getStatusCode());
        } catch (IOException e) {
            LOG.debug("post to {} failed", url, e);
            return new HttpResult(-1);
        }
    }

    public static class HttpResult {
        private final int statusCode;

        public HttpResult(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }
}
