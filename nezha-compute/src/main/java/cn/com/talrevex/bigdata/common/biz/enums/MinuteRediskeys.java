/*
 * Enumerates the minute-level Redis key prefixes; toString adds a trailing "_" and getPrefix does
 * not.
 */
package cn.com.talrevex.bigdata.common.biz.enums;

/**
 * Description 分钟维度统计点redis key的可选值
 *
 */
public enum MinuteRediskeys {

    M001,
    M002,
    M003,
    M004,

    M101,
    M102,

    M201,

    M303,
    M301;

    public String getPrefix(){
        return super.toString();
    }

    @Override
    public String toString() {
        return super.toString() + "_";
    }
}
