package cn.com.talrevex.embed.tools;

import javax.servlet.http.HttpServletRequest;

/**
 * Request helpers of the embed routes.
 */
public final class HttpTools {

    private HttpTools() {
    }

    /** The client's address: the first X-Forwarded-For entry set by a proxy, else X-Real-IP, else the peer. */
    public static String getIpAddr(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        if (forwarded != null && !forwarded.trim().isEmpty() && !"unknown".equalsIgnoreCase(forwarded.trim())) {
            return forwarded.split(",")[0].trim();
        }
        String realIp = request.getHeader("X-Real-IP");
        if (realIp != null && !realIp.trim().isEmpty() && !"unknown".equalsIgnoreCase(realIp.trim())) {
            return realIp.trim();
        }
        return request.getRemoteAddr();
    }
}
