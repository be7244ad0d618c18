/*
 * A recalled package with its match score and type; its info starts as an empty PackageInfoDo.
 */
package cn.com.talrevex.nezha.alg.alg.vo.dpa;

import lombok.Data;

/**
 * 素材包召回结果
 */
@Data
public class PackageRecallDo {
    private PackageInfoDo packageInfoDo = new PackageInfoDo();
    private Double matchScore;
    private Integer matchType;
}
