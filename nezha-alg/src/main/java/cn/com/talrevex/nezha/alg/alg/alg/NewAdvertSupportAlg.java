package cn.com.talrevex.nezha.alg.alg.alg;

import cn.com.talrevex.nezha.alg.alg.adsupport.NewAdvertSupport;
import cn.com.talrevex.nezha.alg.alg.vo.AdvertSupportInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.BiddingStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetSmoothDo;
import cn.com.talrevex.nezha.alg.alg.vo.SupportDo;

/**
 * Entry point of new/potential advert support for the engine, over {@link NewAdvertSupport}.
 */
public class NewAdvertSupportAlg {

    private NewAdvertSupportAlg() {
    }

    /** Circuit-breaker score and confidence of one supported package. */
    public static SupportDo circuitBreakerNew(AdvertSupportInfoDo supportAdvert) {
        return NewAdvertSupport.circuitBreakerNew(supportAdvert);
    }

    /** Support bidding weight of one package. */
    public static Double biddingFactor(SupportDo supportDo, BudgetSmoothDo budgetSmoothDo, BiddingStatDo biddingStatDo,
                                       AdvertSupportInfoDo advertSupportInfoDo) {
        return NewAdvertSupport.biddingFactor(supportDo, budgetSmoothDo, biddingStatDo, advertSupportInfoDo);
    }
}
