/*
 * Carries one filter outcome; since the field is a primitive boolean, a new instance reads false.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter;

import lombok.Data;

/**
 * 流量过滤结果
 */
@Data
public class FilterRetDo {
    private boolean filter;
}
