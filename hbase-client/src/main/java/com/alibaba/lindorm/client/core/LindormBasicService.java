/*
 * Holds the state shared by client services: the connection, configuration, namespace, closed
 * flag, timeouts and doAsUser. The constructor resolves each setting from a service-scoped key
 * first, then the global key, then a fixed default. It then obtains a connection, registers itself
 * under serviceName, and writes its resolved timeouts back into the connection's configuration.
 * onConfigChange re-reads only the timeout, glitch and eagleeye settings. close marks the service
 * closed, unregisters it, removes the keys it wrote and closes the connection, and checkOpen
 * rejects work once closed is set.
 */
package com.alibaba.lindorm.client.core;

import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.core.ipc.ConfigObserver;
import com.alibaba.lindorm.client.core.ipc.LConnection;
import com.alibaba.lindorm.client.core.ipc.LConnectionManager;
import com.alibaba.lindorm.client.core.utils.ClientEnvLogUtil;
import com.alibaba.lindorm.client.core.utils.ConfigUtil;
import com.alibaba.lindorm.client.exception.LindormException;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LindormBasicService implements ConfigObserver {
    public static final Log LOG = LogFactory
                                                .getLog(LindormBasicService.class);

    protected LConnection   lconnection;
    protected LindormClientConfig   config;
    protected String    namespace;
    protected boolean       closed;
    /**
     * Defaults set in the constructor: 120000 for operationTimeout, -1 for glitchTimeout, 180000
     * for ddlOperationTimeout, 300 for maxRetryDDL, 1000 for ddlPause and 60000 for
     * systemOperationTimeout.
     */
    protected int           operationTimeout;
    protected int           glitchTimeout;
    protected int           ddlOperationTimeout;
    protected int           maxRetryDDL;
    protected int           ddlPause;
    protected int           systemOperationTimeout;
    protected final String  serviceName;
    protected String  doAsUser = null;
    protected boolean       eagleeyeEnabled = false;
    
    // This constructor exists for unit test.
    public LindormBasicService() {
        this.serviceName = "test";
        this.closed = false;
    }

    public LindormBasicService(LindormClientConfig config, String serviceName)
                                                                                    throws LindormException {
        this.config = config;
        this.serviceName = serviceName;

        String timeOutKey = ConfigUtil.createServiceConfKey(serviceName,
            "lindorm.client.timeout");
        // Example: with neither the service-scoped key nor lindorm.client.timeout set, this gives
        // 120000. With only the global key set to 30000 it gives 30000, and a service-scoped value
        // beats both.
        operationTimeout = config.getInt(timeOutKey,
            config.getInt("lindorm.client.timeout", 120000));
        
        String glitchKey = ConfigUtil.createServiceConfKey(serviceName,
                "lindorm.rpc.glitchtime");
        glitchTimeout = config.getInt(glitchKey,
                config.getInt("lindorm.rpc.glitchtime", -1));

        // These four are read from global keys only, and onConfigChange never refreshes them.
        this.systemOperationTimeout = this.config.getInt(
            "lindorm.client.system.timeout", 60000);
        this.ddlOperationTimeout = config.getInt(
            "lindorm.client.ddl.timeout", 180000);
        this.maxRetryDDL = config.getInt(
            "lindorm.client.ddl.max.retries.number", 300);
        this.ddlPause = config.getInt(
            "lindorm.client.ddl.query.pause", 1000);

        this.namespace = config.getNamespace();
        String eagleeyeKey = ConfigUtil.createServiceConfKey(serviceName,
                "lindorm.client.eagleeye.enabled");
        this.eagleeyeEnabled = config.getBoolean(eagleeyeKey,
            config.getBoolean("lindorm.client.eagleeye.enabled", false));
        // Repeats the same lookup as the line before, so it cannot change the value; like
        // onConfigChange, a service-scoped key wins over the global key.
        this.eagleeyeEnabled = this.eagleeyeEnabled || config.getBoolean(eagleeyeKey,
                config.getBoolean("lindorm.client.eagleeye.enabled", false));
        
        try {
            // On failure the seed server and user are logged before the IOException is rethrown
            // wrapped, so no registration is attempted.
            lconnection = LConnectionManager.getLConnection(config);
        } catch (IOException ioe) {
            String seedServer = config.getSeedServer();
            String user = config.getUser();
            LOG.error("getLConnection failed, seedServer:" + seedServer
                      + " user:" + user, ioe);
            throw new LindormException(ioe);
        }
        // Registration fails on a name already in use; the connection obtained just before is
        // closed before the exception is thrown.
        boolean success = lconnection.registerService(serviceName, this);
        if (!success) {
            lconnection.close();
        	throw new LindormException("Duplicate service name " + serviceName);
        }
        
        // Copies the resolved values into the connection's own config under the service-scoped
        // keys. The lock on the class object serializes these writes with the removals in close
        // across all instances.
        LindormClientConfig lconnectionConfig = lconnection.getConfig();
        synchronized (LindormBasicService.class) {
            lconnectionConfig.setInt(timeOutKey, operationTimeout);
            lconnectionConfig.setInt(glitchKey, glitchTimeout);
        }
        LOG.info("Start service " + serviceName + ", OperationTimeout "
                 + operationTimeout + ", GlitchTimeout " + glitchTimeout);
        this.closed = false;
    }

    public void checkOpen() throws LindormException {
        if (this.closed) {
            throw new LindormException("Service already closed");
        }
    }

    /**
     * Replaces config and re-resolves eagleeye, operationTimeout and glitchTimeout with the
     * constructor's key order, then resets logger levels. namespace, the DDL and system settings,
     * and the values copied into the connection config at construction keep their earlier values.
     */
    @Override
    public void onConfigChange(LindormClientConfig config) throws LindormException {
        this.config = config;
        
        String eagleeyeKey = ConfigUtil.createServiceConfKey(serviceName,
                "lindorm.client.eagleeye.enabled");
        this.eagleeyeEnabled = config.getBoolean(eagleeyeKey,
            config.getBoolean("lindorm.client.eagleeye.enabled", false));
        this.eagleeyeEnabled = this.eagleeyeEnabled || config.getBoolean(eagleeyeKey,
                config.getBoolean("lindorm.client.eagleeye.enabled", false));
        
        String key = ConfigUtil.createServiceConfKey(serviceName,
            "lindorm.client.timeout");
        operationTimeout = config.getInt(key,
            config.getInt("lindorm.client.timeout", 120000));
        
        key = ConfigUtil.createServiceConfKey(serviceName,
                "lindorm.rpc.glitchtime");
        glitchTimeout = config.getInt(key,
                config.getInt("lindorm.rpc.glitchtime", -1));
        ClientEnvLogUtil.resetLoggerLevel(config);
        LOG.info("Service " + serviceName + "Configuration changed , timeout: "
                 + operationTimeout + ", glitch " + glitchTimeout);
    }

    /**
     * Sets closed first, so checkOpen fails from here on, then unregisters the name, removes the
     * two keys written at construction under the same class lock, and closes the connection.
     */
    public void close() {
        this.closed = true;
        lconnection.unregisterService(serviceName);
        String timeOutKey = ConfigUtil.createServiceConfKey(serviceName,
            "lindorm.client.timeout");
        String glitchKey = ConfigUtil.createServiceConfKey(serviceName,
                "lindorm.rpc.glitchtime");
        synchronized (LindormBasicService.class) {
        	lconnection.getConfig().remove(timeOutKey);
        	lconnection.getConfig().remove(glitchKey);
        }
        lconnection.close();
    }
    
    /**
     * Stored for later requests. LindormAdminService reads it each time it builds a retrying
     * caller, so it applies from the next call. null, the initial value, means no user is set.
     */
    public void doAsUser(String user) {
    	this.doAsUser = user;
    }
    
    public String getDoAsUser() {
    	return doAsUser;
    }

    public LConnection getLConnection() {
        return lconnection;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getOperationTimeout() {
        return operationTimeout;
    }

    public int getGlitchTimeout() {
        return glitchTimeout;
    }
}
