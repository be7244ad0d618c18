/*
 * Holds Tongdun's JSON answer. The snake_case field names let the parser fill them by key.
 * TongdunClient returns an instance only when success is true.
 */
package cn.com.talrevex.anticheat.center.biz.service.tongdun;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 同盾返回内容: the answer of Tongdun's fraud API, field names as in its JSON.
 */
@Data
public class FraudApiResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The values that final_decision takes.
     */
    public static final String DECISION_ACCEPT = "Accept";
    public static final String DECISION_REVIEW = "Review";
    public static final String DECISION_REJECT = "Reject";

    private Boolean success;
    private String reason_code;
    private Integer final_score;
    /** Accept, Review or Reject */
    private String final_decision;
    private String policy_name;
    /**
     * The collections start empty, so an answer that leaves them out still gives empty lists and
     * maps, not null.
     */
    private List<HitRule> hit_rules = new ArrayList<HitRule>();
    private List<Policy> policy_set = new ArrayList<Policy>();
    private String seq_id;
    private Integer spend_time;
    private Map<String, String> geoip_info = new HashMap<String, String>();
    private Map<String, Object> device_info = new HashMap<String, Object>();
}
