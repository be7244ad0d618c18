package cn.com.talrevex.nezha.alg.alg.vo.adx;

import lombok.Data;

/**
 * 点击价值预估输入
 */
@Data
public class AdxClickValuePredDo {

}
