/*
 * Delegates idea recommendation to AdxIdeaDQNRcmder and shields callers from its failures: any
 * exception is logged and turned into a null result, so callers must handle null.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd;

import cn.com.talrevex.nezha.alg.alg.params.AdxIdeaRcmdParam;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaFeatureDo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 创意推荐入口
 */
public class AdxIdeaRcmdAlg {
    private static final Logger logger = LoggerFactory.getLogger(AdxIdeaRcmdAlg.class);

    /**
     * 创意推荐（AdxIdeaDQNRcmder：有模型时预估，否则按统计推荐）；失败时返回null
     */
    public static AdxIdeaFeatureDo ideaRcmd(AdxIdeaRcmdParam adxIdeaRcmdParam) {
        try {
            return AdxIdeaDQNRcmder.ideaRcmd(adxIdeaRcmdParam);
        } catch (Exception e) {
            logger.error("AdxIdeaRcmdAlg.ideaRcmd error", e);
            return null;
        }
    }
}
