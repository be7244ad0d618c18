/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.talrevex.nezha.compute.common.model.mainmeetselect;

public class ContextInfo {

}
