package cn.com.talrevex.nezha.alg.example.util.conf;

import lombok.Data;

/**
 * Where a Redis pool connects.
 */
@Data
public class JedisConfig {
    private String ip;
    private int port = 6379;
    private String passWord;
    private int database;
}
