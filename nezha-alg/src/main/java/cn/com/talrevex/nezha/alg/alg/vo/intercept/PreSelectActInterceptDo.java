/*
 * A pre-selected intercept activity id with its dt string.
 */
package cn.com.talrevex.nezha.alg.alg.vo.intercept;

import lombok.Data;

/**
 * 预选拦截活动
 */
@Data
public class PreSelectActInterceptDo {
    private Long activityId;
    private String dt;
}
