package cn.com.talrevex.idmaker.service.deploy;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Starts the id maker web front: its deploy package and the id maker service, settings in idmaker.properties.
 */
@SpringBootApplication(scanBasePackages = {"cn.com.talrevex.idmaker.service.deploy", "cn.com.talrevex.id.idmaker"})
public class IdmakerApplication {

    public static void main(String[] args) {
        run(args);
    }

    public static ConfigurableApplicationContext run(String... args) {
        return new SpringApplicationBuilder(IdmakerApplication.class).properties("spring.config.name=idmaker").run(args);
    }
}
