/*
 * Declares an empty class with no fields, methods or state.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

public class ContextInfo {
}
