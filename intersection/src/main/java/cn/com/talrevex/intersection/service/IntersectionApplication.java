package cn.com.talrevex.intersection.service;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.quartz.QuartzAutoConfiguration;
import org.springframework.context.annotation.ImportResource;

/**
 * Starts the intersection service: the DAOs and services, their four databases
 * (IntersectionDataConfig), the Dubbo export of the eight Remote*Service beans and the
 * elastic-job registration of PlatformBannerStatusJob (intersection-provider.xml).
 */
@SpringBootApplication(exclude = {DataSourceAutoConfiguration.class, QuartzAutoConfiguration.class})
@MapperScan(basePackages = "cn.com.talrevex.intersection.service.biz.dao.odps", sqlSessionTemplateRef = "creditsSqlSessionTemplate")
@ImportResource("classpath:intersection-provider.xml")
public class IntersectionApplication {

    public static void main(String[] args) {
        SpringApplication.run(IntersectionApplication.class, args);
    }
}
