/*
 * Names the score kinds that key the ESMM prediction maps.
 */
package cn.com.talrevex.nezha.alg.stat.utils.tf;

public enum PredictResultType {
    CTR,
    CVR,
    BACKEND_CVR;
}
