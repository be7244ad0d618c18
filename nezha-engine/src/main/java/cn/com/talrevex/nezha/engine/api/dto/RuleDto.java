package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.*;

/**
 * Sort rule of an advert for an activity tag: type (RuleTypeEnum) and value.
 */
@Data
public class RuleDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long adId;
    private Integer ruleType;
    private String ruleValue;
}
