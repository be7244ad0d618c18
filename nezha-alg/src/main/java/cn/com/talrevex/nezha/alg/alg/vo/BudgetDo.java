/*
 * Budget and consumed amount of one advert period; the time fields are strings, so callers parse
 * and compare them.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

import lombok.Data;

/**
 * 广告预算及消耗（时间为 HH:mm / HH:mm:ss）
 */
@Data
public class BudgetDo {
    private Long advertId;
    private Long planId;
    private Long periodId;
    private Long budget;
    private Long budgetType;
    private Long consumeTotal;
    private Long timeType;
    private String startTime;
    private String endTime;
    private String time;
    private String nowTime;
}
