package cn.com.talrevex.nezha.compute.biz.constant;

/**
 * Expiry times (seconds) of the Redis/ES entries, and the names of the OSS settings in
 * /application.properties.
 */
public class ProjectConstant {
    public static final int HOUR_3_EXPIRE = 3 * 60 * 60;
    public static final int DAY_2_EXPIRE = 2 * 24 * 60 * 60;
    public static final int DAY_3_EXPIRE = 3 * 24 * 60 * 60;
    public static final int WEEK_1_EXPIRE = 7 * 24 * 60 * 60;
    public static final int WEEK_2_EXPIRE = 14 * 24 * 60 * 60;

    public static final String ALIYUN_OSS_ENDPOINT = "aliyun.oss.endpoint";
    public static final String ALIYUN_OSS_ACCESSKEY_ID = "aliyun.oss.accessKeyId";
    public static final String ALIYUN_OSS_ACCESSKEY_SECRET = "aliyun.oss.accessKeySecret";
    public static final String ALIYUN_OSS_BUCKET = "aliyun.oss.bucket";
}
