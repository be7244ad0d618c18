/*
 * Enumerates the allowed prefixes for hour-level statistic Redis keys; as with the day keys,
 * toString yields the name plus "_" and getPrefix yields the bare name.
 */
package cn.com.talrevex.bigdata.common.biz.enums;

/**
 * Description 小时维度统计点redis key的可选值
 *
 */
public enum HourRediskeys {

    H102,
    H202,
    H203,
    H204,
    H206,
    H208,
    H211,
    H212,
    H213,
    H217,
    H107,
    H218,
    H303,
    H310,
    H311,
    H312,
    H315,
    H323,
    H324,

    H401,
    H402,
    H404,
    H405,
    H406,
    H501,
    H601;

    public String getPrefix(){
        return super.toString();
    }

    @Override
    public String toString() {
        return super.toString() + "_";
    }
}
