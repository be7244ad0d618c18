package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

/**
 * 直投广告维度数据
 */
@Data
public class AdxDirecetlyAdDo {

}
