package cn.com.talrevex.embed;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Starts the embed (tracking) web service: the routes of cn.com.talrevex.embed only, settings in embed.properties.
 */
@SpringBootApplication
public class EmbedApplication {

    public static void main(String[] args) {
        run(args);
    }

    public static ConfigurableApplicationContext run(String... args) {
        return new SpringApplicationBuilder(EmbedApplication.class).properties("spring.config.name=embed").run(args);
    }
}
