package cn.com.talrevex.nezha.alg.alg.vo;

import lombok.Data;

/**
 * 广告标签校正统计数据
 */
@Data
public class NezhaStatDto {

}
