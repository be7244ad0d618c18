/*
 * Serializable holder pairing a statKey string with a list of StatisAdInfo entries; Lombok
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
public class StatKeyMap implements Serializable {
    String statKey;
    List<StatisAdInfo> StatisAdInfoList;
}
