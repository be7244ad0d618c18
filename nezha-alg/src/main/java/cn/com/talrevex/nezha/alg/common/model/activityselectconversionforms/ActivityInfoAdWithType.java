package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

import lombok.Data;

import java.util.List;

/**
 * The adverts (with their conversion type) shown on an activity.
 */
@Data
public class ActivityInfoAdWithType {
    Long activityId;
    List<AdvertWithType> advertsWithType;
}
