/*
 * Serializable bean pairing a Long id with a freeRule string through plain getters and setters,
 * with no logic or validation of its own.
 */
package cn.com.talrevex.service.item.domain.vo;

import java.io.Serializable;

/**
 * 玩法规则、活动说明
 */
public class ActivityExtraInfoVO implements Serializable {

    private static final long serialVersionUID = 7432310956017789372L;
    private Long id;
    private String freeRule;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFreeRule() {
        return freeRule;
    }

    public void setFreeRule(String freeRule) {
        this.freeRule = freeRule;
    }
    
}
