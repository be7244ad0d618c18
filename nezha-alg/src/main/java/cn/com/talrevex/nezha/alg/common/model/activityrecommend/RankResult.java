package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

import lombok.Data;

import java.util.List;

/**
 * Result of an activity selection: the chosen activity and the candidates of similar cost it was
 * chosen from.
 */
@Data
public class RankResult {
    ActivityRankInfo activityModel;
    List<SimilarCostActivitiesInfo> similarCostActivitiesInfo;
}
