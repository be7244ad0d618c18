package cn.com.talrevex.pinellie.agent.support;

/**
 * The agent's clock, in milliseconds since the epoch.
 */
public final class MilliSecondTimer {

    private MilliSecondTimer() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
