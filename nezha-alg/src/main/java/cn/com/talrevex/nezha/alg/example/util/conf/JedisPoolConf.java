package cn.com.talrevex.nezha.alg.example.util.conf;

import java.io.FileNotFoundException;

/**
 * The Redis pools of the examples (default, act, dpaAct, adx), read from the classpath file
 * /nezha-alg.properties; a system property of the same name wins. Keys, for pool p in
 * {default, act, dpaAct, adx}: redis.p.host, redis.p.port, redis.p.password, redis.p.database.
 */
public class JedisPoolConf extends ConfProperties {

    private static final long serialVersionUID = 1L;

    public static JedisConfig jedisConfig;
    public static JedisConfig actJedisConfig;
    public static JedisConfig dpaActJedisConfig;
    public static JedisConfig adxJedisConfig;

    static {
        try {
            JedisPoolConf conf = new JedisPoolConf();
            jedisConfig = conf.pool("default");
            actJedisConfig = conf.pool("act");
            dpaActJedisConfig = conf.pool("dpaAct");
            adxJedisConfig = conf.pool("adx");
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private JedisPoolConf() throws FileNotFoundException {
        super("/nezha-alg.properties");
    }

    private String setting(String name) {
        return System.getProperty(name, getProperty(name));
    }

    private JedisConfig pool(String name) {
        JedisConfig ret = new JedisConfig();
        ret.setIp(setting("redis." + name + ".host"));
        String port = setting("redis." + name + ".port");
        if (port != null && !port.isEmpty()) {
            ret.setPort(Integer.parseInt(port));
        }
        ret.setPassWord(setting("redis." + name + ".password"));
        String db = setting("redis." + name + ".database");
        ret.setDatabase(db == null || db.isEmpty() ? 0 : Integer.parseInt(db));
        return ret;
    }
}
