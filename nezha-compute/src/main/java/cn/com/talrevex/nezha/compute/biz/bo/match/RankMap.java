/*
 * Serializable holder pairing a rank mode key with the StatisAdInfo entries MatchUtil.rank kept,
 * with Lombok-generated accessors.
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
public class RankMap implements Serializable {
    String typeKey;
    List<StatisAdInfo> StatisAdInfoList;
}
