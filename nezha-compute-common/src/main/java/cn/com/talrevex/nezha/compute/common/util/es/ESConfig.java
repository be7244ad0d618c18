package cn.com.talrevex.nezha.compute.common.util.es;

import lombok.Data;

/**
 * Elasticsearch cluster to connect to: its name and its transport addresses "host:port,host:port".
 */
@Data
public class ESConfig {
    private String clusterName;
    private String clusterHostList;
}
