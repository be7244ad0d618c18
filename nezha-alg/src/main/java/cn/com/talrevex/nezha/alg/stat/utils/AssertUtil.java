package cn.com.talrevex.nezha.alg.stat.utils;

/**
 * The algorithm code's null-or-empty checks (common.util.AssertUtil) under the name the stat code imports.
 */
public class AssertUtil extends cn.com.talrevex.nezha.alg.common.util.AssertUtil {

    private AssertUtil() {
    }
}
