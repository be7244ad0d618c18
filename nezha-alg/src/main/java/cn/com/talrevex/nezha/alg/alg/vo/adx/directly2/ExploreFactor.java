package cn.com.talrevex.nezha.alg.alg.vo.adx.directly2;

import lombok.Data;

/**
 * 直投探索因子
 */
@Data
public class ExploreFactor {

}
