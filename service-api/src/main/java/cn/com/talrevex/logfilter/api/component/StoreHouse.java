package cn.com.talrevex.logfilter.api.component;

import cn.com.talrevex.embed.entity.EmdedEntity;

/**
 * Description: 数据交付点管理
 */
public interface StoreHouse {

    /**
     * 存储静态化对象
     *
     * @param emdedEntity 静态化的日志对象
     */
    boolean offer(final EmdedEntity emdedEntity);

    /**
     * 存储json化对象
     *
     * @param jsonString json化的日志对象
     */
    boolean offer(final String jsonString);

    /**
     * 提取静态化对象
     *
     * @return 静态化的日志对象
     */
    EmdedEntity pollEmdedEntity();

    /**
     * 提取json化对象
     *
     * @return json化对象
     */
    String pollJsonString();
}
