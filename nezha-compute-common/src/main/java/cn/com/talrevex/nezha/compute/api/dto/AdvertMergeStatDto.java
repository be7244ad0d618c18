package cn.com.talrevex.nezha.compute.api.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * Result of StatMerger.statMerge: per advert the hour and day stats summed, with their rates.
 */
@Data
public class AdvertMergeStatDto implements Serializable {
    private static final long serialVersionUID = -316102112618444135L;

    private Map<Long, AdvertCtrStatDto> mergeStatMap = new HashMap<>();
}
