/*
 * Per-landing-page recommendation result holding the score, predicted eCPM, feature map, a
 * confidence flag and beta-distribution parameter lists.
 */
package cn.com.talrevex.nezha.alg.alg.landpage;

import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class LandpageRcmdRet {
    private Long landpageId;
    private double score;
    private double preEcpm;
    private Map<String,String> featureMap;
    private boolean conf = false; //置信度
    private List<Long> alpha;	//贝塔分布参数
    private List<Long> beta;	//贝塔分布参数
}
