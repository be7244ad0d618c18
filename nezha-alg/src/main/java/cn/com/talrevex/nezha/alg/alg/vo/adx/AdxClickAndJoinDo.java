package cn.com.talrevex.nezha.alg.alg.vo.adx;

import lombok.Data;

/**
 * 融合后的点击价值统计
 */
@Data
public class AdxClickAndJoinDo {

}
