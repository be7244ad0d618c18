package cn.com.talrevex.nezha.alg.alg.alg;

import cn.com.talrevex.nezha.alg.alg.budget.BudgetSmoothNew;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetDo;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetSmoothDo;
import cn.com.talrevex.nezha.alg.alg.vo.SmoothResultDo;

/**
 * Entry point of budget smoothing for the engine: the cumulative smoothing of
 * {@link BudgetSmoothNew} per budget, and the give-up decision over the advert-wide and the
 * advert-in-app smoothing states.
 */
public class BudgetSmoothAlg {

    private BudgetSmoothAlg() {
    }

    /** New smoothing state from the current budget snapshot and the previous state (may be null). */
    public static BudgetSmoothDo getBudgetRatio(BudgetDo budgetDo, BudgetSmoothDo lastBudgetSmoothDo) {
        return BudgetSmoothNew.getRatio(budgetDo, lastBudgetSmoothDo);
    }

    /**
     * Give-up decision for one package: the state with the stronger smoothing (the smaller smooth
     * factor; a missing factor counts as 1) of the advert-wide and the advert-in-app states decides.
     * Either state may be null; with both null nothing is given up.
     */
    public static SmoothResultDo getSmoothRatio(BudgetSmoothDo advertBudgetSmoothDo, BudgetSmoothDo advertAppBudgetSmoothDo) {
        BudgetSmoothDo chosen = advertBudgetSmoothDo;
        if (advertAppBudgetSmoothDo != null
                && (chosen == null || factor(advertAppBudgetSmoothDo) < factor(chosen))) {
            chosen = advertAppBudgetSmoothDo;
        }
        return BudgetSmoothNew.getSmooth(chosen);
    }

    private static double factor(BudgetSmoothDo budgetSmoothDo) {
        Double f = budgetSmoothDo.getSmoothFactor();
        return f == null ? 1.0 : f;
    }
}
