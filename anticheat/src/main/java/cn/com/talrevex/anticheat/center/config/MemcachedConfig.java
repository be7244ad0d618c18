package cn.com.talrevex.anticheat.center.config;

import java.io.IOException;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The memcached client of the strategies and the order counters (servers "host:port host:port").
 */
@Configuration
public class MemcachedConfig {

    @Bean(destroyMethod = "shutdown")
    public MemcachedClient memcachedClient(@Value("${memcached.servers}") String servers) throws IOException {
        return new MemcachedClient(AddrUtil.getAddresses(servers));
    }
}
