package cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
public class AdxIndexStatDo implements Serializable {

    /**
     * Fixed serial id; changing it breaks deserializing data written with the old form.
     */
    private static final long serialVersionUID = 4481088624505592801L;
    /**
     * 出价请求数
     */
    private Long bid;

    /**
     * 出价成功数
     */
    private Long bidSuc;

    /**
     * 曝光数
     */
    private Long exp;

    /**
     * 点击数
     */
    private Long click;

    /**
     * adx消耗
     */
    private Long adxConsume;

    /**
     * advert消耗
     */
    private Long advertConsume;

    /**
     * 开通曝光数
     */
    private Long advertLaunch;

    /**
     * 开通点击数
     */
    private Long advertClick;

    /**
     * ctr预估值
     */
    private Double preClickValue;


}
