package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Constructor argument order follows field order; wrapper types allow any statistic to be null.
 */
@AllArgsConstructor
@Data
public class AdxMaterialTagStatDo {
    private Long tagId;

    private Long exp;

    private Long click;

    private Double wilsonCtr;
}
