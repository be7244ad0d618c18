package cn.com.talrevex.nezha.engine.deploy;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ImportResource;

/**
 * Starts the recommendation engine: HTTP routes, the Dubbo services of dubbo-provider.xml and
 * the beans of the engine's packages.
 */
@SpringBootApplication(scanBasePackages = "cn.com.talrevex.nezha.engine")
@ImportResource("classpath:dubbo-provider.xml")
public class EngineApplication {

    public static void main(String[] args) {
        SpringApplication.run(EngineApplication.class, args);
    }
}
