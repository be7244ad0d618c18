/*
 * Fills one shared ESConfig once, when the class loads, from ComputeSettings, passing a default
 * value for each key.
 */
package cn.com.talrevex.nezha.compute.biz.conf;

import cn.com.talrevex.nezha.compute.common.util.es.ESConfig;

/**
 * The statistics index cluster (settings es.cluster, es.hosts).
 */
public class ElasticSearchUtilConf {
    public static ESConfig esConfig = new ESConfig();

    static {
        esConfig.setClusterName(ComputeSettings.get("es.cluster", "elasticsearch"));
        esConfig.setClusterHostList(ComputeSettings.get("es.hosts", "127.0.0.1:9300"));
    }
}
