package cn.com.talrevex.nezha.engine.deploy.config;

import cn.com.talrevex.nezha.engine.common.es.ESClientUtil;
import com.zaxxer.hikari.HikariDataSource;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.TransportAddress;
import org.elasticsearch.transport.client.PreBuiltTransportClient;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.data.elasticsearch.core.ElasticsearchTemplate;
import org.springframework.data.hadoop.hbase.HbaseTemplate;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import javax.sql.DataSource;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The engine's infrastructure beans: the three MySQL databases (v1 recommendation lists, nezha,
 * tuia) with their MyBatis session templates, the Redis templates, the Elasticsearch clients, the
 * HBase template and the pool that refreshes caches. Hosts and ports come from application.properties.
 */
@Configuration
public class EngineConfig {

    @Bean
    @Primary
    @ConfigurationProperties("engine.datasource.v1")
    public HikariDataSource dataSource() {
        return new HikariDataSource();
    }

    @Bean
    @ConfigurationProperties("engine.datasource.nezha")
    public HikariDataSource nezhaDataSource() {
        return new HikariDataSource();
    }

    @Bean
    @ConfigurationProperties("engine.datasource.tuia")
    public HikariDataSource tuiaDataSource() {
        return new HikariDataSource();
    }

    @Bean
    @Primary
    public SqlSessionTemplate sqlSessionTemplate(DataSource dataSource,
                                                 @Value("${engine.datasource.init:true}") boolean init) throws Exception {
        return sessionTemplate(dataSource, "v1", init);
    }

    @Bean
    public SqlSessionTemplate nezhaSqlSessionTemplate(@Qualifier("nezhaDataSource") DataSource dataSource,
                                                      @Value("${engine.datasource.init:true}") boolean init) throws Exception {
        return sessionTemplate(dataSource, "nezha", init);
    }

    @Bean
    public SqlSessionTemplate tuiaSqlSessionTemplate(@Qualifier("tuiaDataSource") DataSource dataSource,
                                                     @Value("${engine.datasource.init:true}") boolean init) throws Exception {
        return sessionTemplate(dataSource, "tuia", init);
    }

    /**
     * Creates the tables of one database from db/schema-&lt;name&gt;.sql (statements are
     * CREATE TABLE IF NOT EXISTS) and reads the mappers of mapper/&lt;name&gt;/.
     */
    private SqlSessionTemplate sessionTemplate(DataSource dataSource, String name, boolean init) throws Exception {
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        if (init) {
            DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(resolver.getResource("classpath:db/schema-" + name + ".sql")), dataSource);
        }
        SqlSessionFactoryBean factoryBean = new SqlSessionFactoryBean();
        factoryBean.setDataSource(dataSource);
        factoryBean.setMapperLocations(resolver.getResources("classpath:mapper/" + name + "/*.xml"));
        org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
        configuration.setMapUnderscoreToCamelCase(true);
        factoryBean.setConfiguration(configuration);
        SqlSessionFactory factory = factoryBean.getObject();
        return new SqlSessionTemplate(factory);
    }

    @Bean
    @Primary
    public StringRedisTemplate stringRedisTemplate(RedisConnectionFactory connectionFactory) {
        return new StringRedisTemplate(connectionFactory);
    }

    /**
     * The nezha Redis: the same server as the default template (its keys have their own names).
     */
    @Bean
    public StringRedisTemplate nezhaStringRedisTemplate(RedisConnectionFactory connectionFactory) {
        return new StringRedisTemplate(connectionFactory);
    }

    @Bean
    public cn.com.talrevex.common.cache.RedisUtil commonRedisUtil(StringRedisTemplate stringRedisTemplate) {
        return new cn.com.talrevex.common.cache.RedisUtil(stringRedisTemplate);
    }

    @Bean(destroyMethod = "shutdown")
    public ExecutorService executorService(@Value("${engine.executor.threads:4}") int threads) {
        return Executors.newFixedThreadPool(threads);
    }

    @Bean
    public ESClientUtil esClientUtil(@Value("${engine.es.cluster-name}") String clusterName,
                                     @Value("${engine.es.hosts}") String hosts) {
        ESClientUtil esClientUtil = new ESClientUtil();
        esClientUtil.setClusterName(clusterName);
        esClientUtil.setClusterHostList(hosts);
        return esClientUtil;
    }

    @Bean(destroyMethod = "close")
    public TransportClient transportClient(@Value("${engine.es.cluster-name}") String clusterName,
                                           @Value("${engine.es.hosts}") String hosts) throws UnknownHostException {
        TransportClient client = new PreBuiltTransportClient(Settings.builder().put("cluster.name", clusterName).build());
        for (String hostPort : hosts.split(",")) {
            String[] parts = hostPort.trim().split(":");
            client.addTransportAddress(new TransportAddress(InetAddress.getByName(parts[0]), Integer.parseInt(parts[1])));
        }
        return client;
    }

    /**
     * HBase of the orientation-package services, found through its ZooKeeper quorum.
     */
    @Bean
    public HbaseTemplate hbaseTemplate(@Value("${engine.hbase.zookeeper-quorum}") String quorum,
                                       @Value("${engine.hbase.zookeeper-port}") String port) {
        org.apache.hadoop.conf.Configuration configuration = HBaseConfiguration.create();
        configuration.set("hbase.zookeeper.quorum", quorum);
        configuration.set("hbase.zookeeper.property.clientPort", port);
        return new HbaseTemplate(configuration);
    }

    @Bean
    public ElasticsearchTemplate elasticsearchTemplate(TransportClient transportClient) {
        return new ElasticsearchTemplate(transportClient);
    }
}
