package cn.com.talrevex.nezha.engine.biz.domain;

import lombok.Data;

/**
 * The media app of a recommendation request: id, slot, industry tag and the user interest tags of
 * its audience ("_"-separated).
 */
@Data
public class AppDo {

    private Long id;
    private Long slotId;
    private String industryTagPid;
    private String appUserInterest;
}
