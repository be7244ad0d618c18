/*
 * Defines the string keys for attributes that hint to the server how a DML request should run;
 * each key's value equals its own name.
 */
package com.alibaba.lindorm.client.dml;

public abstract class DmlAttributeConstants {

    // 提示服务器只查询热数据
    public static final String HOT_ONLY            = "HOT_ONLY";
    // 提示服务器合并查询冷热数据
    public static final String COLD_HOT_MERGE      = "COLD_HOT_MERGE";

    // 提示服务器返回查询上下文
    public static final String SELECT_CONTEXT      = "SELECT_CONTEXT";
    
    // 提示服务器,允许执行不使用主键/索引的查询语句(大查询)
    public static final String ALLOW_FILTERING  = "ALLOW_FILTERING";

    public static final String EXPLAIN      = "EXPLAIN";
}
