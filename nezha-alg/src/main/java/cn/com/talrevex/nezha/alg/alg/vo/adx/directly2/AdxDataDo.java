package cn.com.talrevex.nezha.alg.alg.vo.adx.directly2;

import lombok.Data;

/**
 * 直投统计数据
 */
@Data
public class AdxDataDo {

}
