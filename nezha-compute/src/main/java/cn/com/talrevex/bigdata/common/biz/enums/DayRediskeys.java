/*
 * Enumerates the allowed prefixes for day-level statistic Redis keys. toString appends "_", so
 * concatenating a constant with a suffix gives "D101_" plus that suffix, while getPrefix returns
 * only the constant's name.
 */
package cn.com.talrevex.bigdata.common.biz.enums;

/**
 * Description 日维度统计点redis key的可选值
 *
 */
public enum DayRediskeys {

    D101,
    D103,
    D104,
    D107,
    D109,
    D110,
    D111,
    D112,
    D113,
    D114,
    D115,

    D201,
    D202,
    D203,
    D204,
    D205,
    D206,
    D207,
    D208,
    D209,
    D210,
    D212,
    D213,

    D221,
    D222,
    D223,
    D224,
    D225,
    D226,
    D227,
    D228,
    D229,
    D230,
    D231,
    D233,

    D301,
    D302,
    D303,
    D304,
    D305,
    D311,
    D312,
    D313,
    D314,
    D315,
    D316,
    D323,
    D324,
    D325,
    D326,
    D327,
    D328,
    D329,

    D401,
    D402,
    D403,
    D404,
    D405,
    D406,

    D502,
    D503,
    D504,
    D601,
    D602,


    S201,
    S301,
    S302,
    S303;

    public String getPrefix(){
        return super.toString();
    }

    @Override
    public String toString() {
        // Any string concatenation of a constant carries this separator, so code that needs the
        // bare name must call getPrefix.
        return super.toString() + "_";
    }
}
