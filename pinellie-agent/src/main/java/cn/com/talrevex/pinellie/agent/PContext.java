package cn.com.talrevex.pinellie.agent;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The agent's single context: its configuration and the handler that pushes the events. The configuration
 * comes from system properties: {@code pinellie.appName} (default app name), {@code pinellie.queueSize}
 * (event queue capacity, default 2000) and {@code pinellie.open} (false switches the agent off).
 */
public final class PContext {

    private static final Logger LOG = LoggerFactory.getLogger(PContext.class);
    private static final PContext INSTANCE = new PContext();

    private volatile boolean isInit;
    private PConfig pConfig;
    private PHandler pHandler;

    private PContext() {
    }

    public static PContext getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (isInit) {
            return;
        }
        PConfig config = new PConfig();
        config.setAppName(System.getProperty("pinellie.appName"));
        String queueSize = System.getProperty("pinellie.queueSize");
        if (StringUtils.isNotBlank(queueSize)) {
            config.setQueueSize(Integer.parseInt(queueSize.trim()));
        }
        config.setIsOpen(!"false".equalsIgnoreCase(System.getProperty("pinellie.open")));
        pConfig = config;
        PHandler handler = new PHandler();
        if (config.isOpen()) {
            handler.init();
        }
        pHandler = handler;
        isInit = handler.isInit();
        LOG.info("pinellie context init, app {}, open {}", config.getAppName(), config.isOpen());
    }

    public boolean isInit() {
        return isInit;
    }

    public PConfig getpConfig() {
        return pConfig;
    }

    public PHandler getpHandler() {
        return pHandler;
    }
}
