/*
 * Serializable request holder for one slot: resource and slot ids, a SlotFactorDo and two
 * AdxStatsDo statistics sets, with accessors generated by Lombok @Data.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import lombok.Data;

import java.io.Serializable;

/**
 * Slot所封装的参数
 **/
@Data
public class SlotFactorReqDo implements Serializable {

    private static final long serialVersionUID = -1307535347336141292L;
    private Long resId;
    private String slotId;
    private SlotFactorDo slotFactorDo;
    private AdxStatsDo slotStatsDo; // 树桩后日志数据
    private AdxStatsDo slotExploreStatsDo; // 探索日志数据
}
