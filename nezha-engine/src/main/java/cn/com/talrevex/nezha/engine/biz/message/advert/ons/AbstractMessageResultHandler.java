/*
 * Base for MQ message handlers: each subclass names the tag it listens to and consumes the raw
 * message string, and implements afterPropertiesSet, which Spring runs once the bean is built.
 */
package cn.com.talrevex.nezha.engine.biz.message.advert.ons;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 * @desc: mq消息处理的抽象类
 * 继承InitializingBean来完成初始化
 */
public abstract class AbstractMessageResultHandler implements InitializingBean {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    public abstract String getListenTag();

    public abstract void consumer(String message);

}
