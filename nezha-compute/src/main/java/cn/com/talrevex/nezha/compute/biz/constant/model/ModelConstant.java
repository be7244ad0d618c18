/*
 * Holds one shared integer constant of one million, public, static and not final.
 */
package cn.com.talrevex.nezha.compute.biz.constant.model;

public class ModelConstant {


	public static int MODEL_PAR_SIZE = 1000000;
}
