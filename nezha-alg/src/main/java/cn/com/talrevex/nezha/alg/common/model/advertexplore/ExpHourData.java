package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import java.io.Serializable;

/**
 * Hourly exposure data of a package (explore v1 / base) carried on ExploreInfo; no code reads
 * its content.
 */
public class ExpHourData implements Serializable {
}
