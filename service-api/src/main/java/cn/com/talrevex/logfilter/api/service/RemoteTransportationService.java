package cn.com.talrevex.logfilter.api.service;

/**
 * 远程日志交付接口
 */
public interface RemoteTransportationService {

    /**
     * 输出json化的字符串到外部流程
     *
     * @param jsonString json化的字符串
     */
    void transportJson(final String jsonString);
}
