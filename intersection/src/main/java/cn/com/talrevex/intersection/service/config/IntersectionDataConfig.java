/*
 * Builds one Hikari pool per schema from a shared URL template, then wraps each pool in its own
 * MyBatis session factory and template. The template bean methods call the pool bean methods;
 * inside a @Configuration class those calls return the singleton pool rather than building a
 * second one. A schema's script runs while its pool is being built. For ckvtable this means the
 * script has to create tb_kvtable_0000 before the copies are made.
 */
package cn.com.talrevex.intersection.service.config;

import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The four databases the DAOs pick by name (BaseDao, BaseGoodsDao, BaseTuiaDao): one pool, one
 * SqlSessionFactory with the mapper XML of classpath:mapper/&lt;schema&gt;/ and one template each.
 * With intersection.db.init=true the tables are created at start from classpath:sql/&lt;schema&gt;.sql,
 * and the KV tables tb_kvtable_0001..1023 as copies of tb_kvtable_0000.
 */
@Configuration
public class IntersectionDataConfig {

    /**
     * Shard count: together with tb_kvtable_0000, the copies made below give 1024 tables. The test
     * finds consumer 1030 in tb_kvtable_0006 because 1030 % 1024 = 6.
     */
    public static final int KV_TABLE_COUNT = 1024;

    @Value("${intersection.db.url}")
    private String url;

    @Value("${intersection.db.prefix}")
    private String prefix;

    @Value("${intersection.db.username}")
    private String username;

    @Value("${intersection.db.password}")
    private String password;

    /**
     * When true, each pool runs its schema script, and the KV copies are made. The copy statements
     * use IF NOT EXISTS, so later starts with the flag still on skip tables that already exist.
     */
    @Value("${intersection.db.init}")
    private boolean init;

    @Bean(destroyMethod = "close")
    public HikariDataSource creditsDataSource() {
        return dataSource("credits");
    }

    @Bean(destroyMethod = "close")
    public HikariDataSource goodsDataSource() {
        return dataSource("goods");
    }

    @Bean(destroyMethod = "close")
    public HikariDataSource tuiaDataSource() {
        return dataSource("tuia");
    }

    @Bean(destroyMethod = "close")
    public HikariDataSource ckvtableDataSource() {
        HikariDataSource ds = dataSource("ckvtable");
        // dataSource has already executed sql/ckvtable.sql at this point, so tb_kvtable_0000 has
        // to exist by now or every CREATE ... LIKE fails.
        if (init) {
            JdbcTemplate jdbc = new JdbcTemplate(ds);
            // The loop starts at 1 because 0000 is the template table itself; %04d pads the
            // number, so i = 7 yields tb_kvtable_0007.
            for (int i = 1; i < KV_TABLE_COUNT; i++) {
                jdbc.execute(String.format("CREATE TABLE IF NOT EXISTS tb_kvtable_%04d LIKE tb_kvtable_0000", i));
            }
        }
        return ds;
    }

    @Bean
    public SqlSessionTemplate creditsSqlSessionTemplate() throws Exception {
        return template(creditsDataSource(), "credits");
    }

    @Bean
    public SqlSessionTemplate goodsSqlSessionTemplate() throws Exception {
        return template(goodsDataSource(), "goods");
    }

    @Bean
    public SqlSessionTemplate tuiaSqlSessionTemplate() throws Exception {
        return template(tuiaDataSource(), "tuia");
    }

    @Bean
    public SqlSessionTemplate ckvtableSqlSessionTemplate() throws Exception {
        return template(ckvtableDataSource(), "ckvtable");
    }

    private HikariDataSource dataSource(String schema) {
        HikariDataSource ds = new HikariDataSource();
        ds.setPoolName(schema);
        // The URL must contain the literal {db}, which is replaced by prefix + schema. Without it,
        // replace changes nothing and all four pools connect to the same database.
        ds.setJdbcUrl(url.replace("{db}", prefix + schema));
        ds.setUsername(username);
        ds.setPassword(password);
        ds.setMaximumPoolSize(8);
        if (init) {
            new ResourceDatabasePopulator(new ClassPathResource("sql/" + schema + ".sql")).execute(ds);
        }
        return ds;
    }

    private SqlSessionTemplate template(DataSource ds, String schema) throws Exception {
        SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
        factory.setDataSource(ds);
        // classpath*: collects matching XML files from every classpath root, and only this
        // schema's folder goes into its factory.
        factory.setMapperLocations(new PathMatchingResourcePatternResolver().getResources("classpath*:mapper/" + schema + "/*.xml"));
        org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
        // Maps underscore column names such as auto_enable_time to entity properties such as
        // autoEnableTime without explicit result maps.
        configuration.setMapUnderscoreToCamelCase(true);
        factory.setConfiguration(configuration);
        SqlSessionFactory sessionFactory = factory.getObject();
        return new SqlSessionTemplate(sessionFactory);
    }
}
