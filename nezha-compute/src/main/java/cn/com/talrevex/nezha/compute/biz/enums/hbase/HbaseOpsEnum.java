package cn.com.talrevex.nezha.compute.biz.enums.hbase;

/**
 * How a push writes parameter-server cells: INCREMENT adds to the stored value, INSERT_AND_UPDATE
 * overwrites it.
 */
public enum HbaseOpsEnum {
    INCREMENT,
    INSERT_AND_UPDATE
}
