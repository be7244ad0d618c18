/*
 * Boots a Spring Boot web front that reads thirdparty.properties. Scanning covers only this
 * package, so the controller and the beans from other packages are listed in the import, and any
 * further bean they need must be added there.
 */
package cn.com.talrevex.thirdparty;

import cn.com.talrevex.biz.alipay.supplier.AlipayBatchExecutor;
import cn.com.talrevex.controller.AppController;
import cn.com.talrevex.embed.message.KafkaClient;
import cn.com.talrevex.embed.message.MessageService;
import cn.com.talrevex.notifycenter.service.NotifyHttpClientPool;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;

/**
 * Starts the thirdparty-service queue-dump front: its controller and the beans it names, settings in
 * thirdparty.properties.
 */
@SpringBootApplication
@Import({AppController.class, AlipayBatchExecutor.class, NotifyHttpClientPool.class, MessageService.class, KafkaClient.class})
public class ThirdpartyApplication {

    public static void main(String[] args) {
        run(args);
    }

    public static ConfigurableApplicationContext run(String... args) {
        // The context is returned so a caller such as a test can read the bound port and close it.
        return new SpringApplicationBuilder(ThirdpartyApplication.class).properties("spring.config.name=thirdparty").run(args);
    }
}
