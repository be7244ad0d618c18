/*
 * Mutable settings bean holding the application name, the event queue capacity and an on/off
 * switch for metric sending.
 */
package cn.com.talrevex.pinellie.agent;

public class PConfig {
    private String appName;
    /**
     * PHandler.init sizes its event queue from this value once, so changing it after init has no
     * effect.
     */
    private int queueSize=2000;
    private boolean isOpen = true;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean open) {
        isOpen = open;
    }
}
