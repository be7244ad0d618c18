/*
 * Holds a 20-minute count and a one-day count, both null until set.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter;

import lombok.Data;

import java.io.Serializable;

@Data
public class AdxFilterCntDo implements Serializable{
    private Long last20MinCnt;
    private Long last1DayCnt;
}
