/*
 * Builds the Dubbo client proxies for the item and transportation services as Spring beans. Both
 * go through one helper that applies the shared registry and call timeout, and it switches a
 * consumer to a point-to-point address when that consumer's URL property is non-empty.
 */
package cn.com.talrevex.embed;

import cn.com.talrevex.logfilter.api.service.RemoteTransportationService;
import cn.com.talrevex.tuia.core.api.remoteservice.RemoteItemService;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.RegistryConfig;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Dubbo consumers of the two remote services embed calls. They are found through the registry
 * ({@code embed.dubbo.registry}) unless a direct URL is set ({@code embed.dubbo.item-service.url},
 * {@code embed.dubbo.transportation-service.url}).
 */
@Configuration
public class EmbedDubboConfig {

    /**
     * This property has no default, so the context fails to start without it; the tests pass "N/A"
     * when they use direct URLs.
     */
    @Value("${embed.dubbo.registry}")
    private String registry;
    @Value("${embed.dubbo.timeout:3000}")
    private int timeout;

    @Bean
    public RemoteItemService remoteItemService(@Value("${embed.dubbo.item-service.url:}") String url) {
        return reference(RemoteItemService.class, url);
    }

    @Bean
    public RemoteTransportationService remoteTransportationService(@Value("${embed.dubbo.transportation-service.url:}") String url) {
        return reference(RemoteTransportationService.class, url);
    }

    private <T> T reference(Class<T> type, String url) {
        ApplicationConfig application = new ApplicationConfig("embed");
        application.setQosEnable(false);
        ReferenceConfig<T> reference = new ReferenceConfig<>();
        reference.setApplication(application);
        reference.setRegistry(new RegistryConfig(registry));
        reference.setInterface(type);
        // With the startup check off, the context starts while no provider is up, and calls fail
        // later instead.
        reference.setCheck(false);
        reference.setTimeout(timeout);
        // The empty default keeps lookup through the registry, while any value bypasses it.
        if (!url.isEmpty()) {
            reference.setUrl(url);
        }
        return reference.get();
    }
}
