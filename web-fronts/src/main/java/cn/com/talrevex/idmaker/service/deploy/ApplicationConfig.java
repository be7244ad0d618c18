/*
 * Declares an empty Spring configuration class whose Disconf annotation links it to the file
 * application.properties.
 */
package cn.com.talrevex.idmaker.service.deploy;

import com.baidu.disconf.client.common.annotations.DisconfFile;

import org.springframework.context.annotation.Configuration;

@Configuration
@DisconfFile(filename = "application.properties")
public class ApplicationConfig {





}
