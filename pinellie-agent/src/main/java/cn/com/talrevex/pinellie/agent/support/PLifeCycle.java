package cn.com.talrevex.pinellie.agent.support;

/**
 * Start/stop contract of the agent's parts.
 */
public interface PLifeCycle {

    void init();

    void destory();

    boolean isInit();
}
