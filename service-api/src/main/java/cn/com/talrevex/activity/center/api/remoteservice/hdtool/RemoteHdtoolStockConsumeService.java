/*
 * Stock consumption entry point for hdtool options. It has two consume and payback pairs, one for
 * merchant-built hdtools and one for app hdtools. Each payback takes only the mainCreditsBizId and
 * prizeName, not the activity or option ids given to consume. Every method is void and declares
 * throws Exception.
 */
package cn.com.talrevex.activity.center.api.remoteservice.hdtool;

/**
 * 开发者使用的互动工具最少库存项目 消费库存调用入口
 */
public interface RemoteHdtoolStockConsumeService {

    void consumeTalrevexHdtoolOptionStock(Long developerActivityId, Long optionId, String mainCreditsBizId, String prizeName) throws Exception;

    void paybackTalrevexHdtoolOptionStock(String mainCreditsBizId, String prizeName) throws Exception;


    /**
     * Takes an appId and developerActivityId, but no optionId as the merchant-built consume does.
     */
    void consumeAppHdtoolOptionStock(Long appId, Long developerActivityId, String mainCreditsBizId, String prizeName) throws Exception;

    void paybackAppHdtoolOptionStock(String mainCreditsBizId, String prizeName) throws Exception;

}
