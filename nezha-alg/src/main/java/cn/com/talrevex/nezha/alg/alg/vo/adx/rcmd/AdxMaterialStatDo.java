/*
 * Per-material statistics as a serializable Lombok data object with getters, setters, equals and
 * hashCode; the all-args constructor takes the fields in declared order.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.io.Serializable;

@AllArgsConstructor
@Data
public class AdxMaterialStatDo implements Serializable {
    private Long materialId;

    private Long exp;

    private Long click;

    private Double wilsonCtr;

    private Long bid;

    private Long adxConsume;

    private Long advertConsume;

    private Double rpm;
}
