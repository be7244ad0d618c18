/*
 * Serializable holder pairing a redisKey string with a list of StatisAdInfo entries; Lombok
 * generates accessors, equals and toString.
 */
package cn.com.talrevex.nezha.compute.biz.bo.match;

import cn.com.talrevex.nezha.compute.biz.bo.stat.StatisAdInfo;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Data
@ToString
@EqualsAndHashCode
public class RedisKeyMap implements Serializable {
    String redisKey;
    List<StatisAdInfo> StatisAdInfoList;
}
