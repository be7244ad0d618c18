package cn.com.talrevex.wolf.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/** Stand-in for the maker's URL helper: builds "k1=v1&amp;k2=v2" with URL-encoded values. */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static String buildURLParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
