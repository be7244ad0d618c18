/*
 * Lombok data holder for one account's bid mode, ROI, factor and RTA score.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rta;

import lombok.Data;

/**
 * 公众号出价相关数据
 */
@Data
public class AccountIdDo {
    public Long accountId;
    // 模式区分
    private Integer bidMode;

    private Double roi;
    private Double factor;

    private Double rtaScore;
}
