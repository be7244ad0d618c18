package cn.com.talrevex.logfilter.api.component;

import cn.com.talrevex.embed.entity.EmdedEntity;

/**
 * Description: 数据交付方式接口
 */
public interface Transporter {

    /**
     * 存储静态化对象
     *
     * @param emdedEntity 静态化日志对象
     */
    boolean store(final EmdedEntity emdedEntity);

    /**
     * 存储json化对象
     *
     * @param jsonString json化日志对象
     */
    boolean store(final String jsonString);

    /**
     * 提取静态化对象
     *
     * @return 静态化的日志对象
     */
    EmdedEntity takeEmdedEntity();

    /**
     * 提取json化对象
     *
     * @return json化对象
     */
    String takeJsonString();
}
