/*
 * Spring-managed handler for material click messages. getListenTag supplies the material_click
 * tag, and afterPropertiesSet hands this instance to RocketMqMessageListener's callback registry.
 */
package cn.com.talrevex.nezha.engine.biz.message.advert.ons;

import org.springframework.stereotype.Component;

/**
 * @desc: 物料点击消息事件的处理
 */
@Component
public class MaterialClickMessageHandler extends AbstractMessageResultHandler{

    @Override
    public String getListenTag() {
        return OnsRoiControllerMessageTag.MATERIAL_CLICK.getTag();
    }

    @Override
    public void consumer(String message) {

    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // 将当前类注册到消息的接收回调中
        RocketMqMessageListener.registerCallback(this);
    }
}
