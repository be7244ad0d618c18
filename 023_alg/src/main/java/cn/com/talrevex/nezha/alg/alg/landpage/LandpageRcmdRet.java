/*
 * Holds the result for one scored landing page: its score, predicted ecpm, the factor entry it
 * used, its features, top score entries and confidence-related lists.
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
    private LandpageSubParams landpageSubParams;
    private Map<String, String> featureMap;
    private List<ScoreDo> topScoreDoList;
    private boolean conf = false;  //是否进行置信度计算,均衡曝光策略判断
    private List<Double> scorelist;//置信度计算,用于切片
    private List<Long> alpha;
    private List<Long> beta;
}
