/*
 * One intercept candidate, either an activity or a plug, with a string key, content type, a
 * hasType flag, apv/cpv/jpv figures and three RPMs.
 */
package cn.com.talrevex.nezha.alg.alg.vo.intercept;

import lombok.Data;

/**
 * 拦截推荐的一条候选（活动或插件）及其得分
 */
@Data
public class ActInterceptRcmdDo {
    private String key;
    private Long activityId;
    private Long plugId;
    private Long interceptContentType;
    private boolean hasType;
    private Double apv;
    private Double cpv;
    private Double jpv;
    private Double pRpm;  // 预估rpm
    private Double sRpm;  // 统计rpm
    private Double mergeRpm;  // 融合rpm

    /**
     * The hand-written names getpRpm, setpRpm, getsRpm and setsRpm replace the names Lombok would
     * generate; mergeRpm keeps Lombok's getMergeRpm.
     */
    public Double getpRpm() {
        return pRpm;
    }

    public void setpRpm(Double pRpm) {
        this.pRpm = pRpm;
    }

    public Double getsRpm() {
        return sRpm;
    }

    public void setsRpm(Double sRpm) {
        this.sRpm = sRpm;
    }
}
