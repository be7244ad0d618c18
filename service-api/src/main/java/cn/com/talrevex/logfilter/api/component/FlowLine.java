package cn.com.talrevex.logfilter.api.component;

import cn.com.talrevex.embed.entity.EmdedEntity;

/**
 * Description: 针对交付方法制定的交付线路
 */
public interface FlowLine {

    /**
     * 交付特定线路交付静态对象
     *
     * @param emdedEntity 　静态化的日志对象
     */
    void flowLine(final EmdedEntity emdedEntity);

    /**
     * 交付特定线路交付json字符串
     *
     * @param jsonString json字符串化的日志对象
     */
    void flowLine(final String jsonString);
}
