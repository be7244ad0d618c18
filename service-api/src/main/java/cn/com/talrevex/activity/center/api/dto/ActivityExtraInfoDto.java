/*
 * Serializable holder pairing a Long id with a freeRule string; both are nullable and are only
 * read or written through plain getters and setters.
 */
package cn.com.talrevex.activity.center.api.dto;

import java.io.Serializable;

public class ActivityExtraInfoDto implements Serializable {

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
