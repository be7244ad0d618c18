/*
 * Click and convert counts of one advert in one dimension.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

import lombok.Data;

/**
 * 广告在某一维度上的点击与转化统计
 */
@Data
public class NdAdvertStatusDo {
    private Long click;  // 点击数
    private Long convert;  // 转化数
}
