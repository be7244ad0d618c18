/*
 * Holds a configuration update message: a command id, an operation, an optional server list and
 * optional string overrides, serialized after the parent class's fields. mergeConfig turns it into
 * the config to apply, where null means keep the current one. writeTo and readFrom must keep the
 * same field order.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.LindormClientConfig;
import com.alibaba.lindorm.client.core.utils.StringUtils;
import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicConfig extends VersionedObjectWithAttributes {

    public static enum ConfigOpEnum {
        SET, RESTORE, DONOTHING
    }

    private long commandID = 0;
    /**
     * A message built with the no-argument constructor is treated as SET.
     */
    private ConfigOpEnum configOp = ConfigOpEnum.SET;
    private List<LDServerAddress> serverList;
    private HashMap<String, String> configMap;
    /**
     * Multiplier for caculateConfigHash.
     */
    private static int PRIME = 31;

    public DynamicConfig() {

    }

    public DynamicConfig(ConfigOpEnum configOp) {
        this.configOp = configOp;
    }

    public ConfigOpEnum getConfigOp() {
        return configOp;
    }

    public void setConfigOp(ConfigOpEnum configOp) {
        this.configOp = configOp;
    }

    public void setServerList(List<LDServerAddress> serverList) {
        this.serverList = serverList;
    }

    /**
     * Each step computes result*32 plus the string's hash, adding the key first and then the value
     * when it is non-null. For example, one entry with key hash 5 and value hash 7 gives 5, then
     * 5*32+7 = 167. An empty map and a null map both give 0, and the long wraps on overflow.
     */
    public long caculateConfigHash() {
        if (configMap == null) {
            return 0;
        }
        long result = 0;
        for (Map.Entry<String, String> entry : configMap.entrySet()) {
            result += result * PRIME + entry.getKey().hashCode();
            if (entry.getValue() != null) {
                result += result * PRIME + entry.getValue().hashCode();
            }
        }
        return result;
    }

    public List<LDServerAddress> getServerList() {
        return serverList;
    }

    /**
     * Null or empty names are ignored; a null value is stored. The map is created on the first
     * valid call.
     */
    public void addConfig(String configName, String value) {
        if (StringUtils.isNullOrEmpty(configName)) {
            return;
        }
        if (configMap == null) {
            configMap = new HashMap<String, String>();
        }
        configMap.put(configName, value);
    }

    public HashMap<String, String> getConfigMap() {
        return configMap;
    }

    /**
     * DONOTHING returns null. With no overrides, it returns null if the active config is the
     * original object and the original otherwise, which restores it. With overrides, it returns a
     * copy of the original with the map merged in, and the active config plays no part.
     */
    public LindormClientConfig mergeConfig(LindormClientConfig originalConfig, LindormClientConfig activeConfig) {
        if (configOp == ConfigOpEnum.DONOTHING) {
            return null;
        }

        if (configMap == null) {
            if (originalConfig == activeConfig) {
                return null;
            } else {
                return originalConfig;
            }
        } else {
            LindormClientConfig newConfig = new LindormClientConfig(originalConfig);
            newConfig.mergeFromMap(configMap);
            return newConfig;
        }
    }

    @SuppressWarnings("boxing")
    public String toString(boolean printServerList) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("commandID=").append(commandID);
        builder.append(", configOp=").append(configOp);
        builder.append(", configMap=");
        if (configMap == null) {
            builder.append("null");
        } else {
            builder.append(configMap.toString());
        }

        // The server list can be left out to keep the output short; toString() includes it.
        if (printServerList) {
            builder.append(", serverlist=");
            if (serverList != null) {
                builder.append(serverList.toString());
            } else {
                builder.append("null");
            }
        }
        builder.append("}");

        return builder.toString();
    }

    @Override
    public String toString() {
        return toString(true);
    }

    @Override
    public void writeTo(DataOutput out) throws IOException {
        super.writeTo(out);
        WritableUtils.writeVLong(out, commandID);
        WritableUtils.writeString(out, configOp.toString());

        if (serverList == null || serverList.size() == 0) {
            WritableUtils.writeVInt(out, 0);
        } else {
            WritableUtils.writeVInt(out, serverList.size());
            for (LDServerAddress serverAddress : serverList) {
                serverAddress.writeTo(out);
            }
        }

        if (configMap == null || configMap.size() == 0) {
            WritableUtils.writeVInt(out, 0);
        } else {
            WritableUtils.writeVInt(out, configMap.size());
            for (Map.Entry<String, String> entry : configMap.entrySet()) {
                WritableUtils.writeString(out, entry.getKey());
                WritableUtils.writeString(out, entry.getValue());
            }
        }
    }

    @SuppressWarnings("boxing")
    @Override
    public void readFrom(DataInput in) throws IOException {
        super.readFrom(in);
        commandID = WritableUtils.readVLong(in);
        configOp = ConfigOpEnum.valueOf(WritableUtils.readString(in));
        int serverListSize = WritableUtils.readVInt(in);
        if (serverListSize != 0) {
            serverList = new ArrayList<LDServerAddress>();
            for (int i = 0; i < serverListSize; i++) {
                LDServerAddress address = new LDServerAddress();
                address.readFrom(in);
                serverList.add(address);
            }
        }

        int configMapSize = WritableUtils.readVInt(in);
        if (configMapSize != 0) {
            configMap = new HashMap<String, String>();
            for (int i = 0; i < configMapSize; i++) {
                String key = WritableUtils.readString(in);
                String value = WritableUtils.readString(in);
                configMap.put(key, value);
            }
        }
    }
}
