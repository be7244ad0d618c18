package cn.com.talrevex.anticheat.center;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ImportResource;

/**
 * Starts the anticheat center: the two Dubbo check services and the alarm service (dubbo-provider.xml), the alarm
 * scheduler and the "/" route.
 */
@SpringBootApplication
@ImportResource("classpath:dubbo-provider.xml")
public class AnticheatApplication {

    public static void main(String[] args) {
        SpringApplication.run(AnticheatApplication.class, args);
    }
}
