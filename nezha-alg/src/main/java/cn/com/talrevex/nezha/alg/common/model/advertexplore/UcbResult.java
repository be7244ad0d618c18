/*
 * Holds two Integer-keyed maps, one of Double scores and one of String info, with Lombok
 * accessors.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

import java.util.Map;

@Data
public class UcbResult {
    Map<Integer,Double> objUcb;
    Map<Integer,String> objUcbInfo;
}
