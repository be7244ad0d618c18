package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

/**
 * 创意流量特征
 */
@Data
public class AdxFlcFeatureDo {

}
