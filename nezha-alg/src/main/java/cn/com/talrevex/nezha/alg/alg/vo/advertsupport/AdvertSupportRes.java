/*
 * Holds four support results as primitive doubles, so each reads 0.0 until it is set.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advertsupport;

import lombok.Data;

@Data
public class AdvertSupportRes {

    double factor;

    double convRatio;

    double rankFactor;

    double cvrFactor;

}
