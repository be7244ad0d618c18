package cn.com.talrevex.nezha.alg.alg.basepricecontrol;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class BasePriceControlTest {

    private static BasePriceInfo info(long launches, long level5Launches, long level10Launches) {
        BasePriceInfo info = new BasePriceInfo();
        info.manageType = 2;
        info.orientLaunchToday = launches;
        info.orientLevel5PriceLaunchToday = level5Launches;
        info.orientLevel10PriceLaunchToday = level10Launches;
        return info;
    }

    /**
     * Type 2, ratios above their limits: give-up probabilities rise from the 0.5 / 0.4 starting
     * values by (learn rate + bounded 10*ratio) and stay within [0.5, upper limit].
     */
    @Test
    public void highLowPriceShareRaisesGiveUpProbabilities() {
        BasePriceResult ret = BasePriceControl.basePriceControl(info(300, 30, 60), null, new BasePriceParams());
        assertEquals(0.1, ret.getLevel5Ratio(), 1e-9);
        assertEquals(0.85, ret.getGiveUpProb5(), 1e-9);
        assertEquals(0.6, ret.getGiveUpProb10(), 1e-9);
    }

    /** Without launches the ratios are 0, below the limits: probabilities fall within [lower, 0.5]. */
    @Test
    public void noLaunchesLowersGiveUpProbabilities() {
        BasePriceResult ret = BasePriceControl.basePriceControl(info(0, 0, 0), null, new BasePriceParams());
        assertEquals(0.375, ret.getGiveUpProb5(), 1e-9);
        assertEquals(0.24, ret.getGiveUpProb10(), 1e-9);
    }

    /** A manage type other than 2 or 3 with no previous result has no give-up probability: never given up. */
    @Test
    public void unmanagedTypeIsNotGivenUp() {
        BasePriceInfo info = info(300, 30, 60);
        info.manageType = 1;
        BasePriceResult ret = BasePriceControl.basePriceControl(info, null, new BasePriceParams());
        assertEquals(Collections.singletonMap("a", false),
                BasePriceControl.giveUpControl(Collections.singletonMap("a", ret), Collections.singletonMap("a", 3L), 1));
    }
}
