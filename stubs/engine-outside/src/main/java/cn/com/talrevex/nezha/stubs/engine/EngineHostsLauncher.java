package cn.com.talrevex.nezha.stubs.engine;

import cn.com.tuia.advert.service.RemoteAdvertEngineService;
import cn.com.tuia.advert.service.impl.RemoteAdvertEngineServiceStandIn;
import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ProtocolConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.alibaba.dubbo.config.ServiceConfig;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.InternalSettingsPreparer;
import org.elasticsearch.node.Node;
import org.elasticsearch.plugins.Plugin;
import org.elasticsearch.transport.Netty4Plugin;

import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;

/**
 * Stand-in launcher for the engine's hosts that no package serves here: an in-memory MongoDB
 * (mongo-java-server), a one-node Elasticsearch 6.8 in this JVM, and the tuia advert engine
 * (another service) as a Dubbo provider of {@link RemoteAdvertEngineServiceStandIn}. Ports and
 * the registry come from system properties (defaults: Mongo 18094, ES http 18095 / transport
 * 18096, Dubbo 18097, ZooKeeper 127.0.0.1:2181); engine.mongo.seed names an optional file of example
 * Mongo documents.
 */
public final class EngineHostsLauncher implements AutoCloseable {

    private final MongoServer mongoServer;
    private final Node esNode;
    private final ServiceConfig<RemoteAdvertEngineService> tuiaService;

    private EngineHostsLauncher(MongoServer mongoServer, Node esNode, ServiceConfig<RemoteAdvertEngineService> tuiaService) {
        this.mongoServer = mongoServer;
        this.esNode = esNode;
        this.tuiaService = tuiaService;
    }

    public static EngineHostsLauncher start() throws Exception {
        // The in-memory backend writes nothing to disk, so every collection, seeded ones included,
        // is gone when the process stops, unlike a MongoDB server.
        MongoServer mongo = new MongoServer(new MemoryBackend());
        mongo.bind(System.getProperty("engine.mongo.host", "127.0.0.1"), Integer.getInteger("engine.mongo.port", 18094));
        String seed = System.getProperty("engine.mongo.seed");
        if (seed != null) {
            seedMongo(mongo, Paths.get(seed));
        }
        Node node = startEs();
        ServiceConfig<RemoteAdvertEngineService> service = exportTuia();
        return new EngineHostsLauncher(mongo, node, service);
    }

    /**
     * Loads example documents: one JSON document a line, its collection (database "nezha") named by
     * the field "_collection".
     */
    private static void seedMongo(MongoServer mongo, Path file) throws Exception {
        InetSocketAddress address = mongo.getLocalAddress();
        try (MongoClient client = MongoClients.create("mongodb://" + address.getHostString() + ":" + address.getPort())) {
            for (String line : Files.readAllLines(file)) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                org.bson.Document doc = org.bson.Document.parse(line);
                String collection = (String) doc.remove("_collection");
                client.getDatabase("nezha").getCollection(collection).insertOne(doc);
            }
        }
    }

    private static Node startEs() throws Exception {
        // the transport client of the same JVM (tests) sets Netty's processor count too
        System.setProperty("es.set.netty.runtime.available.processors", "false");
        // Each start gets a new temporary home, so indexes and documents from an earlier run are
        // never there, unlike an Elasticsearch node with lasting data paths.
        Path home = Files.createTempDirectory("engine-es");
        Settings settings = Settings.builder()
                .put("cluster.name", System.getProperty("engine.es.cluster", "nezha-engine"))
                .put("node.name", "engine-es")
                .put("path.home", home.toString())
                .put("network.host", System.getProperty("engine.es.host", "127.0.0.1"))
                .put("http.port", System.getProperty("engine.es.http.port", "18095"))
                .put("transport.tcp.port", System.getProperty("engine.es.transport.port", "18096"))
                .put("discovery.type", "single-node")
                .build();
        Node node = new PluginNode(settings, Collections.singletonList(Netty4Plugin.class));
        node.start();
        return node;
    }

    private static ServiceConfig<RemoteAdvertEngineService> exportTuia() {
        ServiceConfig<RemoteAdvertEngineService> service = new ServiceConfig<>();
        ApplicationConfig application = new ApplicationConfig("tuia-advert-engine-standin");
        application.setQosEnable(false);
        service.setApplication(application);
        RegistryConfig registry = new RegistryConfig(System.getProperty("engine.dubbo.registry", "zookeeper://127.0.0.1:2181"));
        registry.setClient("curator");
        service.setRegistry(registry);
        service.setProtocol(new ProtocolConfig("dubbo", Integer.getInteger("engine.tuia.dubbo.port", 18097)));
        service.setInterface(RemoteAdvertEngineService.class);
        service.setRef(new RemoteAdvertEngineServiceStandIn());
        service.export();
        return service;
    }

    @Override
    public void close() throws Exception {
        tuiaService.unexport();
        esNode.close();
        mongoServer.shutdown();
    }

    public static void main(String[] args) throws Exception {
        EngineHostsLauncher launcher = start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                launcher.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        System.out.println("engine hosts up: mongo, elasticsearch, tuia advert engine provider");
        Thread.currentThread().join();
    }

    /** A node with the transport plugin given on the class path. */
    private static class PluginNode extends Node {
        PluginNode(Settings settings, Collection<Class<? extends Plugin>> plugins) {
            super(InternalSettingsPreparer.prepareEnvironment(settings, null), plugins, true);
        }

        @Override
        protected void registerDerivedNodeNameWithLogger(String nodeName) {
        }
    }
}
