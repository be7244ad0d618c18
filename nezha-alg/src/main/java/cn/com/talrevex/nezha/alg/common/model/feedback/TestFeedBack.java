/*
 * Empty class with no fields or methods, declaring nothing to use.
 */
package cn.com.talrevex.nezha.alg.common.model.feedback;

public class TestFeedBack {
}
