package cn.com.talrevex.nezha.alg.example.constant;

public class ProjectConstant {

    /**
     * Expiry of one week, in seconds.
     */
    public static final int WEEK_1_EXPIRE = 7 * 24 * 3600;

    /**
     * Expiry of one year, in seconds.
     */
    public static final int YEAR_1_EXPIRE = 365 * 24 * 3600;
}
