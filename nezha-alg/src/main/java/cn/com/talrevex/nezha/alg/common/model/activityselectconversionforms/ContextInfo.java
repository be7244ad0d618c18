/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

public class ContextInfo {
}
