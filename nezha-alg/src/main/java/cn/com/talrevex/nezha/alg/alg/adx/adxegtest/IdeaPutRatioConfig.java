/*
 * Holds a full ratio and a TreeMap from integer ratio keys to long values, the same pair of inputs
 * that RatioShunt.ratioShunt takes as its full ratio and lookup tree.
 */
package cn.com.talrevex.nezha.alg.alg.adx.adxegtest;

import java.util.TreeMap;

public class IdeaPutRatioConfig {
    private int fullRatio;
    private TreeMap<Integer, Long> ratioTree;

    public int getFullRatio() {
        return fullRatio;
    }

    public void setFullRatio(int fullRatio) {
        this.fullRatio = fullRatio;
    }

    public TreeMap<Integer, Long> getRatioTree() {
        return ratioTree;
    }

    public void setRatioTree(TreeMap<Integer, Long> ratioTree) {
        this.ratioTree = ratioTree;
    }

    /**
     * Both fields are assigned directly, so the config keeps the caller's tree by reference and
     * later changes to that tree show through it.
     */
    public static IdeaPutRatioConfig buildIdeaPutRatioConfig(int fullRatio,
            TreeMap<Integer, Long> ratioTree) {
        IdeaPutRatioConfig config = new IdeaPutRatioConfig();
        config.fullRatio = fullRatio;
        config.ratioTree = ratioTree;
        return config;
    }

}
