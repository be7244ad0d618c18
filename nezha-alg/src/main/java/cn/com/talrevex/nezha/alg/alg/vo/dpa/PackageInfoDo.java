/*
 * Pairs a package id with its local and global request and cost counts; a new instance starts with
 * an empty id object, not null.
 */
package cn.com.talrevex.nezha.alg.alg.vo.dpa;

import lombok.Data;

/**
 * 素材包及其统计
 */
@Data
public class PackageInfoDo {
    private PackageIdDo packageIdDo = new PackageIdDo();
    private Long request;  // 请求数
    private Long cost;  // 消耗
    private Long globalRequest;  // 全局请求数
    private Long globalCost;  // 全局消耗
}
