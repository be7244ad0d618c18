/*
 * Shares LConnectionImplementation instances among callers whose configs agree on a fixed list of
 * connection properties. getLConnection builds a key from those properties, then reuses or creates
 * a managed connection and increments its count. deleteConnection, reached through a managed
 * connection's close(), decrements the count and removes and closes the connection at zero. Both
 * methods synchronize on the shared map, and that lock also guards each connection's count.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.core.utils.ClientEnvLogUtil;
import com.alibaba.lindorm.client.exception.LindormException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LConnectionManager {

    private static final Log LOG = LogFactory.getLog(LConnectionManager.class.getName());

    /**
     * Only the CLIENT_PROPERTIES keys that the config sets take part. Two configs that differ only
     * in other keys map to one connection, which keeps the settings of the config that created it;
     * a distinct lindorm.client.connection.magic value gives a distinct key.
     */
    static class LConnectionKey {

        // Make common properties.
        public static String[] CLIENT_PROPERTIES = {"lindorm.client.username", "lindorm.client.password", // 鉴权
                                                    "lindorm.client.seedserver", "lindorm.client.requestmode",         // seedserver相关
                                                    "lindorm.client.priority.idc",                                     // 优先IDC
                                                    "lindorm.rpc.pause.time", "lindorm.client.retries.number", "lindorm.rpc.timeout", // RPC相关
                                                    "lindorm.rpc.idc.ping.timeout", "lindorm.rpc.idc.ping.number.limit", // IDC优化相关
                                                    "lindorm.rpc.idc.nearby.max.ping.delay","lindorm.rpc.update.config.retry",
                                                    "lindorm.client.sorter.type",
                                                    "lindorm.client.rpc.skip.consistency.check", 
                                                    "lindorm.client.connection.magic"};                                // 用户可以加一个magic来添加多个连接

        private Map<String, String>                           properties;

        public LConnectionKey(LindormClientConfig conf){
            Map<String, String> m = new HashMap<String, String>();
            if (conf != null) {
                for (String property : CLIENT_PROPERTIES) {
                    String value = conf.get(property);
                    if (value != null) {
                        m.put(property, value);
                    }
                }
            }
            properties = Collections.unmodifiableMap(m);
        }

        /** {@inheritDoc} */
        @Override
        public int hashCode() {
            // Mixes only the values, not the property names, in the map's iteration order; unset
            // properties are absent from the map and add nothing.
            final int prime = 31;
            int result = 1;
            for (String property : properties.keySet()) {
                String value = properties.get(property);
                if (value != null) {
                    result = prime * result + value.hashCode();
                }
            }
            return result;
        }

        /** {@inheritDoc} */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            LConnectionKey that = (LConnectionKey) obj;
            if (this.properties == null) {
                if (that.properties != null) {
                    return false;
                }
            } else {
                if (that.properties == null) {
                    return false;
                }
                // Each property in this key must have an equal value under the same name in the
                // other key.
                for (String property : properties.keySet()) {
                    String thisValue = this.properties.get(property);
                    String thatValue = that.properties.get(property);
                    if (thisValue == thatValue) {
                        continue;
                    }
                    if (thisValue == null || !thisValue.equals(thatValue)) {
                        return false;
                    }
                }
            }
            return true;
        }

        /** {@inheritDoc} */
        @Override
        public String toString() {
            return "HConnectionKey{" + "properties=" + properties;
        }
    }

    protected LConnectionManager(){
    }

    /**
     * The config is copied before construction, so later edits to the caller's object do not reach
     * the shared connection. A constructor failure propagates and nothing is stored. The count
     * returns to zero only after one close() per successful call.
     */
    public static LConnection getLConnection(LindormClientConfig config) throws LindormException {
    	LConnectionKey connectionKey = new LConnectionKey(config);
        synchronized (LCONNECTION_INSTANCES) {
        	LConnectionImplementation implementation = LCONNECTION_INSTANCES.get(connectionKey);
            if (implementation == null) {
                LindormClientConfig copiedConfig = new LindormClientConfig(config);
                implementation = new LConnectionImplementation(copiedConfig, true);
                LCONNECTION_INSTANCES.put(connectionKey, implementation);
            }
            implementation.incCount();
            return implementation;
        }
    }

    /**
     * A linear scan by reference finds the entry, since the connection does not hold its key. An
     * unknown connection is only logged.
     */
    public static void deleteConnection(LConnection client) {
        synchronized (LCONNECTION_INSTANCES) {
        	LConnectionImplementation implementation = null;
            LConnectionKey key = null;
            for (Map.Entry<LConnectionKey, LConnectionImplementation> e : LCONNECTION_INSTANCES.entrySet()) {
                if (e.getValue() == client) {
                    implementation = e.getValue();
                    key = e.getKey();
                    break;
                }
            }
            if (implementation != null) {
                implementation.decCount();
                if (implementation.isZeroReference()){
                    LCONNECTION_INSTANCES.remove(key);
                    implementation.close(true);
                }
            } else {
                LOG.error("RpcClient not found in the list, can't delete it (RpcClient=" + client
                        + ". May be the key was modified?");
            }
        }
    }

    /**
     * Every access in this class holds this map's monitor.
     */
    private static final Map<LConnectionKey, LConnectionImplementation> LCONNECTION_INSTANCES;
    static {
        // Class loading also initializes client logging once.
        LCONNECTION_INSTANCES = new HashMap<LConnectionKey, LConnectionImplementation>();
        ClientEnvLogUtil.initClientLog();
    }
}
