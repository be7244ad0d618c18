package cn.com.talrevex.nezha.alg.alg.vo.advert;

import lombok.Data;

/**
 * 广告实时竞价系统, 管控参数对象
 */
@Data
public class BidControlParamsModel {
}
