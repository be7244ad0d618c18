package cn.com.talrevex.nezha.engine.biz.message.advert.ons;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the message handlers by the tag they listen to; a handler registered again for a
 * tag replaces the earlier one.
 */
public class RocketMqMessageListener {

    private static final Map<String, AbstractMessageResultHandler> CALLBACKS = new ConcurrentHashMap<>();

    private RocketMqMessageListener() {
    }

    public static void registerCallback(AbstractMessageResultHandler handler) {
        CALLBACKS.put(handler.getListenTag(), handler);
    }
}
