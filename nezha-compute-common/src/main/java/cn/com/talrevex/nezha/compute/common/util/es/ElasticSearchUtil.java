/*
 * Opens one transport client per instance from an ESConfig and serves single-id and multi-id
 * document reads with it. The JSON source of each found document is parsed by fastjson into the
 * requested class; absent documents yield null or are left out of the result map.
 */
package cn.com.talrevex.nezha.compute.common.util.es;

import com.alibaba.fastjson.JSON;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.get.MultiGetItemResponse;
import org.elasticsearch.action.get.MultiGetResponse;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.TransportAddress;
import org.elasticsearch.transport.client.PreBuiltTransportClient;

/**
 * Reads JSON documents from an Elasticsearch 6 cluster over its transport client and maps them to
 * beans with fastjson.
 */
public class ElasticSearchUtil {

    private final TransportClient client;

    public ElasticSearchUtil(ESConfig config) {
        // The cluster name must match the nodes' own, or the transport client will not use them.
        Settings settings = Settings.builder().put("cluster.name", config.getClusterName()).build();
        client = new PreBuiltTransportClient(settings);
        for (String hostPort : config.getClusterHostList().split(",")) {
            // Each entry is a trimmed host:port such as " es1:9300"; an entry without a port
            // throws ArrayIndexOutOfBoundsException and a non-numeric port NumberFormatException.
            String[] parts = hostPort.trim().split(":");
            try {
                // Host names are resolved here, at construction, so an unknown host fails the
                // constructor.
                client.addTransportAddress(new TransportAddress(InetAddress.getByName(parts[0]), Integer.parseInt(parts[1])));
            } catch (UnknownHostException e) {
                throw new IllegalArgumentException("unknown es host " + hostPort, e);
            }
        }
    }

    /**
     * The document with this id, or null when there is none.
     */
    public <T> T getValueT(String index, String type, String id, Class<T> clazz) {
        // get() blocks until the node answers.
        GetResponse response = client.prepareGet(index, type, id).get();
        return response.isExists() ? JSON.parseObject(response.getSourceAsString(), clazz) : null;
    }

    /**
     * The documents found among the ids, by id; ids with no document are left out.
     */
    public <T> Map<String, T> multiGetValueT(String index, String type, List<String> ids, Class<T> clazz) {
        Map<String, T> ret = new HashMap<>();
        // All ids go into one request, so there is a single round trip whatever the list size.
        MultiGetResponse responses = client.prepareMultiGet().add(index, type, ids).get();
        for (MultiGetItemResponse item : responses) {
            // An item that failed has no response, so it is skipped like a missing document.
            GetResponse response = item.getResponse();
            if (response != null && response.isExists()) {
                ret.put(response.getId(), JSON.parseObject(response.getSourceAsString(), clazz));
            }
        }
        return ret;
    }
}
