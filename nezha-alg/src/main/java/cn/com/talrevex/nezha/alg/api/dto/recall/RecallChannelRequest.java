package cn.com.talrevex.nezha.alg.api.dto.recall;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseRequestDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Map;

/**
 * Request of a recall channel: the slot and app asked for, and per recall index the number of
 * adverts to return and the score threshold.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class RecallChannelRequest extends BaseRequestDTO {

    private static final long serialVersionUID = 1L;

    private Long slotId;
    private Long appId;
    private Map<String, Integer> num;
    private Map<String, Double> threshold;
}
