package cn.com.talrevex.nezha.alg.alg.vo.advert;

import lombok.Data;

/**
 * AB实验信息
 */
@Data
public class AbTestDo {

}
