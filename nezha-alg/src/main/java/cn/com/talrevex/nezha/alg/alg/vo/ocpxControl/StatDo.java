/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

public class StatDo {
}
