/*
 * Holds configuration key names with their default values for the AliHBase client, the attribute
 * names and values used for encoding, compression and cold/hot tiered storage, and the ClusterType
 * enum. Its one method, isHBaseUEConnectionString, reads two identifier keys from a Configuration,
 * falling back to the defaults declared here. It then reports whether a connection string contains
 * either identifier.
 */
package com.alibaba.hbase.client;

import com.google.common.base.Strings;

import org.apache.hadoop.conf.Configuration;

public class AliHBaseConstants {

    public static final String USERNAME = "hbase.client.username";
    public static final String PASSWORD = "hbase.client.password";
    public static final String INSTANCEID = "hbase.client.instanceid";

    public static final String ALIHBASE_CLIENT_SCANNER_CACHING = "alihbase.client.scanner.caching";
    public static final int ALIHBASE_CLIENT_SCANNER_CACHING_DEFAULT = 100;
    /**
     * The maximum is only a constant, and nothing in this class clamps the configured caching
     * value to it.
     */
    public static final int ALIHBASE_CLIENT_SCANNER_CACHING_MAX = 1000;

    public static final String ALIHBASE_SERVER_NAME = "hbase.client.endpoint";

    // these are defined for HBase UE Proxy
    public static final int DEFAULT_THRIFT_PORT = 9190;
    public static final int DEFAULT_ALIHBASEUE_PORT = 30020;

    // the accessibility over public network.
    public static final String ALIHBASE_ACCESS_FROM_INTERNET = "hbase.access.from.internet";
    public static final boolean ALIHBASE_ACCESS_FROM_INTERNET_DEFAULT = false;

    public static final String ALIHBASE_USE_THRIFT = "hbase.client.use.thrift";
    public static final boolean ALIHBASE_USE_THRIFT_DEFAULT = false;

    // identifier in connection string for HBase UE Proxy
    public static final String SERVERLESS_IDENTIFIER = "hbase.serverless.identifier";
    /**
     * isHBaseUEConnectionString uses this value when the configuration does not set
     * SERVERLESS_IDENTIFIER.
     */
    public static final String DEFAULT_SERVERLESS_IDENTIFIER = "-hbase-serverless";

    public static final String HBASEUE_IDENTIFIER = "hbase.hbaseue.identifier";
    public static final String DEFAULT_HBASEUE_IDENTIFIER = "-proxy-hbaseue";

    // default timeout for socket connection in ms.
    public static final String SOCKET_TIMEOUT_CONNECT = "hbase.ipc.client.socket.timeout.connect";
    /**
     * 10000 ms is a 10 second connect timeout.
     */
    public static final int DEFAULT_SOCKET_TIMEOUT_CONNECT = 10000;

    public static final String PUBLIC_HOSTNAME_IDENTIFIER = "hbase.public.hostname.identifier";
    /**
     * This default contains DEFAULT_HBASEUE_IDENTIFIER as a substring. So when both identifiers
     * keep their defaults, a string carrying this one also makes isHBaseUEConnectionString return
     * true.
     */
    public static final String DEFAULT_PUBLIC_HOSTNAME_IDENTIFIER = "-proxy-hbaseue-pub";

    /**
     * Each attribute name here is followed by a value declared for it: DATA_BLOCK_ENCODING by
     * INDEX, and COMPRESSION by ZSTD.
     */
    public static final String ENCODING_SETTING = "DATA_BLOCK_ENCODING";
    public static final String INDEX_ENCODING = "INDEX";

    public static final String COMPRESSION__SETTING = "COMPRESSION";
    public static final String ZSTD_COMPRESSION = "ZSTD";

    public static final String ALIHBASE_CLUSTER_TYPE = "hbase.cluster.type";
    public static final String HACLIENT_BASE_NODE    = "haclient.base.node";
    public static final String HACLIENT_BASE_NODE_DEFAULT = "/haclient";
    public static final String HACLIENT_CLUSTER_ID   = "haclient.cluster.id";
    public static final String HACLIENT_CLUSTER_ID_DEFAULT = "";

    public static final String STOP_FAKE_HBASE_CLIENT = "hbase.stopfake.hbaseclient";


    // for cold warm tier storage
    public static final String COLD_BOUNDARY = "CHS";
    public static final String CHS_L = "CHS_L";
    public static final int CHS_MAX_LAYER = 5;
    public static final String CHS_PROMOTE_ON_MAJOR = "CHS_PROMOTE_ON_MAJOR";
    public static final String HOT_ONLY = "HOT_ONLY";
    public static final String COLD_HOT_MERGE = "COLD_HOT_MERGE";
    public static final String HOT_FIRST = "HOT_FIRST";
    public static final String STORAGE_POLICY = "STORAGE_POLICY";
    public static final String STORAGETYPE_COLD = "COLD";
    public static final String STORAGETYPE_DEFAULT = "DEFAULT";

    /**
     * toString returns the stored value, which for both constants equals the constant's own name,
     * so toString and name() give the same text.
     */
    public enum ClusterType {
        HBASE("HBASE"),
        HBASEUE("HBASEUE");

        private final String value;

        ClusterType(String value) {
            this.value = value;
        }

        public String toString() {
            return this.value;
        }
    }

    public static final String DUALSERVICE_ENABLE = "hbase.dualservice.enable";
    public static final boolean DUALSERVICE_ENABLE_DEFAULT = false;
    public static final String DUALSERVICE_TABLE_ENABLE = "hbase.dualservice.table.enable";
    public static final boolean DEFAULT_DUALSERVICE_TABLE_ENABLE = false;
    public static final String DUALSERVICE_GLITCHTIMEOUT = "hbase.dualservice.glitchtimeout";
    public static final int DEFAULT_DUALSERVICE_GLITCHTIMEOUT = 100; //100 ms
    public static final String DUALSERVICE_ACTIVE_EXECUTOR_THREAD = "hbase.dualservice.active.executor.thread";
    /**
     * The defaults give the active executor ten times the threads of the standby one, 100 against
     * 10, with a queue of 256 for each.
     */
    public static final int DEFAULT_DUALSERVICE_ACTIVE_EXECUTOR_THREAD = 100;
    public static final String DUALSERVICE_STANDBY_EXECUTOR_THREAD = "hbase.dualservice.standby.executor.thread";
    public static final int DEFAULT_DUALSERVICE_STANDBY_EXECUTOR_THREAD = 10;
    public static final String DUALSERVICE_ACTIVE_EXECUTOR_QUEUE = "hbase.dualservice.active.executor.queue";
    public static final int DEFAULT_DUALSERVICE_ACTIVE_EXECUTOR_QUEUE = 256;
    public static final String DUALSERVICE_STANDBY_EXECUTOR_QUEUE = "hbase.dualservice.standby.executor.queue";
    public static final int DEFAULT_DUALSERVICE_STANDBY_EXECUTOR_QUEUE = 256;

    public static boolean isHBaseUEConnectionString(Configuration conf, String connectionString) {
        String hbaseue_identifier = conf.get(HBASEUE_IDENTIFIER, DEFAULT_HBASEUE_IDENTIFIER);
        String serverless_identifier = conf.get(SERVERLESS_IDENTIFIER, DEFAULT_SERVERLESS_IDENTIFIER);
        // conf is read before this check, so it must be non-null even when the connection string
        // is null or empty, which returns false.
        if (Strings.isNullOrEmpty(connectionString)) {
            return false;
        }
        // contains matches anywhere in the string, not only as a prefix or suffix. With the
        // defaults, any string holding -proxy-hbaseue or -hbase-serverless returns true.
        if (connectionString.contains(hbaseue_identifier) || connectionString
            .contains(serverless_identifier)) {
            return true;
        } else {
            return false;
        }
    }
}
