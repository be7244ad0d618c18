package cn.com.talrevex.nezha.engine.biz.entity;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Sort rule row: for an activity tag, the rule type and value of an advert.
 */
@Data
public class RuleEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long activityTagId;
    private Long adId;
    private Integer ruleType;
    private String ruleValue;
    private Date gmtCreate;
    private Date gmtModified;

}
