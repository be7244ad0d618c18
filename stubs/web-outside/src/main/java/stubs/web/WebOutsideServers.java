package stubs.web;

import cn.com.talrevex.logfilter.api.service.RemoteTransportationService;
import cn.com.talrevex.tuia.core.api.remoteservice.RemoteItemService;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ProtocolConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.alibaba.dubbo.config.ServiceConfig;

/**
 * Launcher of the web fronts' outside stand-ins: the Open-Falcon agent push API (HTTP) and the Dubbo
 * providers of RemoteItemService and RemoteTransportationService. Settings (system properties):
 * {@code falcon.port} (18089), {@code dubbo.port} (18088), {@code dubbo.registry.address}
 * (zookeeper://127.0.0.1:2181; "N/A" for direct URLs only), {@code stub.item.ids} (1001,1002).
 */
public class WebOutsideServers {

    public static void main(String[] args) throws Exception {
        int falconPort = Integer.getInteger("falcon.port", 18089);
        int dubboPort = Integer.getInteger("dubbo.port", 18088);
        String registry = System.getProperty("dubbo.registry.address", "zookeeper://127.0.0.1:2181");
        String itemIds = System.getProperty("stub.item.ids", "1001,1002");

        new FalconAgentStandIn(falconPort).start();
        System.out.println("Open-Falcon agent stand-in on http://127.0.0.1:" + falconPort + "/v1/push");
        exportProviders(new RemoteItemServiceStandIn(itemIds), new RemoteTransportationServiceStandIn(), registry, dubboPort);
        System.out.println("Dubbo stand-ins on dubbo://127.0.0.1:" + dubboPort + " (registry " + registry + "), item ids " + itemIds);
        Thread.currentThread().join();
    }

    /** Exports both stand-ins over the dubbo protocol on this machine at the given port. */
    public static void exportProviders(RemoteItemService itemService, RemoteTransportationService transportationService,
                                       String registryAddress, int port) {
        ApplicationConfig application = new ApplicationConfig("web-outside-stand-ins");
        application.setQosEnable(false);
        RegistryConfig registry = new RegistryConfig(registryAddress);
        ProtocolConfig protocol = new ProtocolConfig("dubbo", port);
        export(RemoteItemService.class, itemService, application, registry, protocol);
        export(RemoteTransportationService.class, transportationService, application, registry, protocol);
    }

    private static <T> void export(Class<T> type, T impl, ApplicationConfig application, RegistryConfig registry,
                                   ProtocolConfig protocol) {
        ServiceConfig<T> service = new ServiceConfig<>();
        service.setApplication(application);
        service.setRegistry(registry);
        service.setProtocol(protocol);
        service.setInterface(type);
        service.setRef(impl);
        service.export();
    }
}
