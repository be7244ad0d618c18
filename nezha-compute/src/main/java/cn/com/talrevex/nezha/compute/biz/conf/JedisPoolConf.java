package cn.com.talrevex.nezha.compute.biz.conf;

/**
 * The Redis pools of the compute jobs (settings redis.&lt;pool&gt;.* in compute.properties): nz models
 * and coders, parameter-server copies, act and dpa-act coders, material models.
 */
public class JedisPoolConf {
    public static JedisConfig jedisConfig = new JedisConfig("nz");
    public static JedisConfig psJedisConfig = new JedisConfig("ps");
    public static JedisConfig actJedisConfig = new JedisConfig("act");
    public static JedisConfig dpaActJedisConfig = new JedisConfig("dpaAct");
    public static JedisConfig materialJedisConfig = new JedisConfig("material");
}
