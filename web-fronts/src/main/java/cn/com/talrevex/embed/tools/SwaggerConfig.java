/*
 * Registers a Springfox Swagger 2 Docket bean that documents the request handlers found under the
 * embed package. createRestApi builds one global csrfToken header parameter and attaches the
 * metadata from apiInfo. It switches the documentation off when the injected environment is prepub
 * or online, and leaves it on for any other value.
 */
package cn.com.talrevex.embed.tools;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.ui.ModelMap;
import org.springframework.web.servlet.mvc.support.RedirectAttributesModelMap;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.service.AllowableListValues;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Contact;
import springfox.documentation.service.Parameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * 在线Api文档配置文件
 * Title: SwaggerConfig
 */
@EnableSwagger2
@Configuration
public class SwaggerConfig {
	
	/** 运行环境  prepub:预发布环境 online:正式环境，这两个环境下不开启文档*/
	@Value("${acw.environment}")
	private String environment;
	
	/**
	 * Spring calls this bean method at startup, and the returned Docket drives Springfox's handler
	 * scan and the generated docs page.
	 */
	@Bean
	public Docket createRestApi() {
		// Collects the global parameters handed to the Docket, which ends up holding only the
		// csrfToken entry.
		List<Parameter> list = new ArrayList<Parameter>();
		List<String> allowableValues;
		allowableValues= new ArrayList<>();
		// The single allowed value equals the default, so the docs UI offers only testCsrfToken
		// for this header.
		allowableValues.add("testCsrfToken");
		// Declares a required, single-valued string header named csrfToken, prefilled with
		// testCsrfToken so requests sent from the docs UI carry it without edits.
		Parameter csrfToken = new ParameterBuilder()
				.name("csrfToken")// 参数名
				.description("csrfToken,测试环境用,不需要更改此值,为了让接口能调通而加的参数,实际调用本接口无需此参数。")// 参数描述
				.defaultValue("testCsrfToken")// 默认值
				.allowableValues(new AllowableListValues(allowableValues, "string"))//参数可选项
				.allowMultiple(false)// 是否允许 多值传递（逗号分割）
				.required(true)// 是否为必填项
				.modelRef(new ModelRef("string"))// 参数数据类型
				.parameterType("header")// 参数 类型
				.build();
		// Registering the header as a global operation parameter adds it to every documented
		// operation.
		list.add(csrfToken);
		// The enable flag negates the two-environment test. With environment=online it is false
		// and the docs are hidden, while environment=dev gives true. A null environment also gives
		// true, because the constant strings are the receivers of equals.
		return new Docket(DocumentationType.SWAGGER_2)
				.apiInfo(apiInfo())
				.ignoredParameterTypes(Map.class, ModelMap.class, RedirectAttributesModelMap.class)// ignoredParameterTypes忽略特定类型参数
				.globalOperationParameters(list)//公共参数
				// 判断当前环境 是否开启文档
				.enable(!("prepub".equals(environment) || "online".equals(environment)))
				.select()
				// RequestHandlerSelectors.basePackage("cn.com.talrevex.embed") 设置要扫描的Controller包名
				.apis(RequestHandlerSelectors.basePackage("cn.com.talrevex.embed"))
				// RequestHandlerSelectors.withMethodAnnotation(ApiOperation.class) 有ApiOperation注解的method
				.apis(RequestHandlerSelectors.withMethodAnnotation(ApiOperation.class))
				// RequestHandlerSelectors.withClassAnnotation(Api.class) 有Api注解的class
				.apis(RequestHandlerSelectors.withClassAnnotation(Api.class))
				// PathSelectors.any() 所有路径
				.paths(PathSelectors.any()).build();
	}

	/**
	 * Supplies the title, description, contact, version and license shown on the docs page; the
	 * terms-of-service URL and contact URL are empty strings.
	 */
	private ApiInfo apiInfo() {
		return new ApiInfoBuilder()
				.title("数据埋点Api文档")//标题
				.description("数据埋点Api文档")//简介
				.termsOfServiceUrl("")
				.contact(new Contact("示例联系人","","contact@mail.example"))//联系方式
				.version("1.0")//版本
				.license("示例公司@2016").build();//版权
	}
}
