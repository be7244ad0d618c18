/*
 * Builds two Hikari pools, bound to the anticheat.datasource.credits and
 * anticheat.datasource.anticheat property prefixes, and puts a MyBatis session factory and a
 * template on each one. The credits beans are @Primary, so an unqualified injection of a
 * DataSource, SqlSessionFactory or SqlSessionTemplate gets the credits database, and the anticheat
 * side has to be asked for by qualifier. Each factory runs its schema script against its own pool
 * before it loads its mapper XML. While the flag is on, the scripts run at every start, including
 * against a database that already has its tables.
 */
package cn.com.talrevex.anticheat.center.config;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import com.zaxxer.hikari.HikariDataSource;

/**
 * The two databases: "credits" (session bean sqlSessionTemplate) and "anticheat" (session bean
 * anticheatSqlSessionTemplate), each with its mapper XML and, with anticheat.db.init, its DDL (sql/*.sql) run at start.
 */
@Configuration
public class DataSourceConfig {

    /**
     * Defaults to true when the property is absent. Set it to false to skip both schema scripts.
     */
    @Value("${anticheat.db.init:true}")
    private boolean dbInit;

    @Bean
    @Primary
    @ConfigurationProperties("anticheat.datasource.credits")
    public HikariDataSource creditsDataSource() {
        // The builder gets no settings here. URL, user and pool sizes come from the
        // @ConfigurationProperties prefix, which Spring binds onto the returned pool after this
        // method returns.
        return DataSourceBuilder.create().type(HikariDataSource.class).build();
    }

    @Bean
    @ConfigurationProperties("anticheat.datasource.anticheat")
    public HikariDataSource anticheatDataSource() {
        return DataSourceBuilder.create().type(HikariDataSource.class).build();
    }

    @Bean
    @Primary
    public SqlSessionFactory sqlSessionFactory(@Qualifier("creditsDataSource") DataSource dataSource) throws Exception {
        return sessionFactory(dataSource, "sql/credits-schema.sql", "classpath:mapper/credits/*.xml");
    }

    @Bean
    public SqlSessionFactory anticheatSqlSessionFactory(@Qualifier("anticheatDataSource") DataSource dataSource) throws Exception {
        return sessionFactory(dataSource, "sql/anticheat-schema.sql", "classpath:mapper/anticheat/*.xml");
    }

    /**
     * DAOs that inject SqlSessionTemplate without a qualifier get this one and so talk to the
     * credits database.
     */
    @Bean
    @Primary
    public SqlSessionTemplate sqlSessionTemplate(@Qualifier("sqlSessionFactory") SqlSessionFactory factory) {
        return new SqlSessionTemplate(factory);
    }

    @Bean
    public SqlSessionTemplate anticheatSqlSessionTemplate(@Qualifier("anticheatSqlSessionFactory") SqlSessionFactory factory) {
        return new SqlSessionTemplate(factory);
    }

    /**
     * Runs the DDL first (when anticheat.db.init), so every DAO finds its tables.
     */
    private SqlSessionFactory sessionFactory(DataSource dataSource, String script, String mappers) throws Exception {
        if (dbInit) {
            // The script runs before the factory is built, so mappers never meet missing tables.
            // The populator keeps its default of not continuing on error, so a failing statement
            // makes creation of the factory bean fail.
            DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource(script)), dataSource);
        }
        SqlSessionFactoryBean bean = new SqlSessionFactoryBean();
        bean.setDataSource(dataSource);
        bean.setMapperLocations(new PathMatchingResourcePatternResolver().getResources(mappers));
        org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
        // A column such as strategy_type then fills a property strategyType without an alias in
        // every mapper statement.
        configuration.setMapUnderscoreToCamelCase(true);
        bean.setConfiguration(configuration);
        // The bean is not registered with Spring, so getObject builds the factory here, running
        // afterPropertiesSet itself because no factory exists yet.
        return bean.getObject();
    }
}
