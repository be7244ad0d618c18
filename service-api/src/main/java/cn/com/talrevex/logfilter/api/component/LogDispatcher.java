package cn.com.talrevex.logfilter.api.component;

import cn.com.talrevex.embed.entity.EmdedEntity;

/**
 * Description: 负责将日志分发到所有注册过特定的线路上
 */
public interface LogDispatcher {

    /**
     * 分发静态对象
     *
     * @param emdedEntity 静态化的日志对象
     */
    void dispatch(final EmdedEntity emdedEntity);

    /**
     * 分发字符串
     *
     * @param jsonString json字符串化的日志对象
     */
    void dispatch(final String jsonString);

    /**
     * 注册交付线路
     *
     * @param flowLine 交付线路
     */
    void register(final FlowLine flowLine);

    /**
     * 删除交付线路
     *
     * @param flowLine 交付线路
     */
    void remove(final FlowLine flowLine);
}
