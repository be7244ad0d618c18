package cn.com.talrevex.nezha.compute.api.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * A consumer's order features (Redis hash / ES document), all stored as text.
 */
@Data
public class ConsumerOrderFeatureDto implements Serializable {
    private static final long serialVersionUID = -316102112618444137L;

    private String dayOrderRank;
    private String orderRank;
    private String lastOrderTime;
    private String lastOrderChargeNums;
    private String lastActivityId;
}
