/*
 * Declares an empty class with no fields, methods or state.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversion;

public class ContextInfo {
}
