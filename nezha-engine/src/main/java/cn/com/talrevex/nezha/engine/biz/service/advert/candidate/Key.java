package cn.com.talrevex.nezha.engine.biz.service.advert.candidate;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Cache key of the associated tags of an app and activity topic: top-N size and rank type.
 */
@Data
@AllArgsConstructor
public class Key {

    private Long appId;
    private Long activityTopicId;
    private long topN;
    private int topNType;
}
