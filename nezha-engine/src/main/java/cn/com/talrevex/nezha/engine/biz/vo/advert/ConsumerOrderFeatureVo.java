package cn.com.talrevex.nezha.engine.biz.vo.advert;

import cn.com.talrevex.nezha.compute.api.constant.GlobalConstant;
import lombok.Data;
import org.springframework.data.annotation.Id;
import org.springframework.data.elasticsearch.annotations.Document;

import java.io.Serializable;

/**
 * A consumer's order feature document (global or per activity, optionally per day) as stored in
 * Elasticsearch under its feature key.
 */
@Data
@Document(indexName = GlobalConstant.CONSUMER_FEATURE_ES_INDEX, type = GlobalConstant.CONSUMER_FEATURE_ES_TYPE, createIndex = false)
public class ConsumerOrderFeatureVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String key;
    private String dayOrderRank;
    private String orderRank;
    private String lastOrderTime;
    private String lastOrderChargeNums;
    private String lastActivityId;
}
