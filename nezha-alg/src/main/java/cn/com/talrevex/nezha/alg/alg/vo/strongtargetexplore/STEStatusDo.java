/*
 * Holds online click and conversion counts; Lombok generates accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.strongtargetexplore;

import lombok.Data;

/**
 * @Description 强制定向探索在线状态数据
 */
@Data
public class STEStatusDo {

    private Long click;

    private Long convert;

}
