/*
 * Declares an empty class with no fields, methods or state.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectchange;

public class ContextInfo {
}
