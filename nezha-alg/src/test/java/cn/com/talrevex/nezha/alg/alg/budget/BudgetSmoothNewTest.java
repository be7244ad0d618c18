package cn.com.talrevex.nezha.alg.alg.budget;

import cn.com.talrevex.nezha.alg.alg.vo.BudgetDo;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetSmoothDo;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class BudgetSmoothNewTest {

    private static BudgetSmoothDo state(double ratio, long times) {
        BudgetSmoothDo d = new BudgetSmoothDo();
        d.setNeedSmooth(true);
        d.setRatio(ratio);
        d.setTimeRatio(0.5);
        d.setTimeType(3L);
        d.setCurrentValid(false);
        d.setSmoothFactor(1.0);
        d.setTimes(times);
        return d;
    }

    /**
     * Spending 20 times ahead of time (above every hour's limit): on the first round the factor
     * drops to 1 * (1 / min(20, 10))^1.05 = 0.089 and the round is counted.
     */
    @Test
    public void overspendCutsSmoothFactor() {
        BudgetSmoothDo d = state(20.0, 0);
        BudgetSmoothNew.updateSmoothFactor(d);
        assertEquals(0.089, d.getSmoothFactor(), 1e-9);
        assertEquals(1L, d.getTimes());
    }

    /** Without the need to smooth the factor is reset to 1 and the round count to 0. */
    @Test
    public void noSmoothingResetsFactorAndRounds() {
        BudgetSmoothDo d = state(20.0, 3);
        d.setNeedSmooth(false);
        d.setSmoothFactor(0.3);
        BudgetSmoothNew.updateSmoothFactor(d);
        assertEquals(1.0, d.getSmoothFactor(), 1e-9);
        assertEquals(0L, d.getTimes());
    }

    /** A period budget without update time is invalid and the ratio is still computed, not thrown. */
    @Test
    public void periodBudgetWithoutUpdateTimeIsInvalid() {
        BudgetDo d = new BudgetDo();
        d.setBudget(5000L);
        d.setBudgetType(1L);
        d.setTimeType(1L);
        d.setStartTime("00:00");
        d.setEndTime("23:59");
        assertFalse(BudgetSmoothNew.isValid(d));
        assertNotNull(BudgetSmoothNew.getRatio(d, null));
    }

    /** Spend share and request-weighted time share. */
    @Test
    public void budgetAndTimeRatios() {
        assertEquals(0.76097, BudgetSmoothNew.getBudgetRatio(100000L, 76097L), 1e-9);
        assertEquals(1.0, BudgetSmoothNew.getBudgetRatio(100000L, 200000L), 1e-9);
        assertEquals(0.04006, BudgetSmoothNew.getTimeRatio(1, 30), 1e-9);
    }
}
