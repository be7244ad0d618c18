package cn.com.talrevex.pinellie.agent.support;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Host name of this machine, used as the metric endpoint.
 */
public final class NetUtils {

    private static volatile String hostName;

    private NetUtils() {
    }

    public static String getHostNameLinux() {
        if (hostName == null) {
            String name;
            try {
                name = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                // the exception text starts with the host name ("name: reason")
                String msg = e.getMessage();
                name = msg != null && msg.contains(":") ? msg.substring(0, msg.indexOf(':')) : "unknown";
            }
            hostName = name;
        }
        return hostName;
    }
}
