/*
 * A pre-selected intercept plug id with its dt string.
 */
package cn.com.talrevex.nezha.alg.alg.vo.intercept;

import lombok.Data;

/**
 * 预选拦截插件
 */
@Data
public class PreSelectPlugInterceptDo {
    private Long plugId;
    private String dt;
}
