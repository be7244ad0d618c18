/*
 * Result type for activity recommendation, with no fields.
 */
package cn.com.talrevex.nezha.alg.alg.activity;

public class ActivityRcmdRet {

}
