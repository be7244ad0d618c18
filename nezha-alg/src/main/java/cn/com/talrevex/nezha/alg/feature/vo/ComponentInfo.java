/*
 * Holds a component's exposure and click counts for the current day, the last seven days and all
 * history; unset Integer counts stay null.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

@Data
public class ComponentInfo {
    private String id;
    //当天曝光数
    private Integer currDayExpCnt;
    //当天点击数
    private Integer currDayClickCnt;
    //最近七天曝光数
    private Integer lastSevenDaysExpCnt;
    //最近七天点击数
    private Integer lastSevenDaysClickCnt;
    //历史曝光数
    private Integer hisExpCnt;
    //历史点击数
    private Integer hisClickCnt;

}
