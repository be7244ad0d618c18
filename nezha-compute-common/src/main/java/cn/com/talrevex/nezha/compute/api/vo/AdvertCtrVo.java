package cn.com.talrevex.nezha.compute.api.vo;

import cn.com.talrevex.nezha.compute.api.dto.AdvertCtrStatDto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * The eight ES stat keys of one advert (app/global x current day/recent 7 days x first/repeat) and
 * the stats found under them.
 */
@Data
public class AdvertCtrVo implements Serializable {
    private static final long serialVersionUID = -316102112618444140L;

    private Long advertId;
    private String appCdCtrKey;
    private String appCdRepeatCtrKey;
    private String appR7dCtrKey;
    private String appR7dRepeatCtrKey;
    private String globalCdCtrKey;
    private String globalCdRepeatCtrKey;
    private String globalR7dCtrKey;
    private String globalR7dRepeatCtrKey;
    private Map<String, AdvertCtrStatDto> ctrMap = new HashMap<>();

    public void addCtrMap(String key, AdvertCtrStatDto dto) {
        ctrMap.put(key, dto);
    }
}
