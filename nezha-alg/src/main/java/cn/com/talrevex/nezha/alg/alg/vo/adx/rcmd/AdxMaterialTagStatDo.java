/*
 * Per-tag statistics as a serializable Lombok data object; the all-args constructor takes tagId,
 * exp, click and wilsonCtr in that order.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.io.Serializable;

@AllArgsConstructor
@Data
public class AdxMaterialTagStatDo implements Serializable {
    private Long tagId;

    private Long exp;

    private Long click;

    private Double wilsonCtr;
}
