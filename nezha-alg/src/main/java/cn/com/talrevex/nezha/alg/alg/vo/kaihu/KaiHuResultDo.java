package cn.com.talrevex.nezha.alg.alg.vo.kaihu;

import lombok.Data;

/**
 * ROI 是否返核审
 */
@Data
public class KaiHuResultDo {
    /**
     * 是否返回核审
     */
    private int isBack;
    /**
     * ROI参数
     */
    RoiParamsDo roiParams;
}
