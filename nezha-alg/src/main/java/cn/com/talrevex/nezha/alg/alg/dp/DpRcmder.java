/*
 * Entry point for activity recommendation features: featureParse turns a DpFeatureDo into a
 * string-to-string feature map by delegating entirely to DpFeatureParse.generateDpFeatureMap.
 */
package cn.com.talrevex.nezha.alg.alg.dp;

import cn.com.talrevex.nezha.alg.alg.vo.dp.DpRcmdDo;
import cn.com.talrevex.nezha.alg.common.model.activityrecommend.ActivityMatchInfo;
import cn.com.talrevex.nezha.alg.feature.parse.DpFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.DpFeatureDo;
import cn.com.talrevex.nezha.alg.model.FM;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DpRcmder {

    private static final Logger logger = LoggerFactory.getLogger(DpRcmder.class);

    public static Map<String, String> featureParse(DpFeatureDo dpFeatureDo) {
        return DpFeatureParse.generateDpFeatureMap(dpFeatureDo);
    }

    public static DpRcmdDo rcmd(FM model, ActivityMatchInfo dpMatchDo, DpFeatureDo dpFeatureDo) {
        return null;
    }
}
