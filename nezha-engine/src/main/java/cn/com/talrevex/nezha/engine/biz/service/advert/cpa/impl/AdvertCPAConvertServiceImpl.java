/*
 * Converts the fee of each CPA-charged advert into a per-click fee in place. It multiplies the fee
 * by the advert's conversion rate from cvrMap, or by GlobalConstant.DEFAULT_CVR when the advert id
 * is not a key.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.cpa.impl;

import cn.com.talrevex.nezha.engine.api.dto.AdvertDto;
import cn.com.talrevex.nezha.engine.api.enums.ChargeTypeEnum;
import cn.com.talrevex.nezha.engine.biz.constant.GlobalConstant;
import cn.com.talrevex.nezha.engine.biz.service.advert.cpa.AdvertCPAConvertService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class AdvertCPAConvertServiceImpl implements AdvertCPAConvertService {
    @Override
    public void cpa2cpc(List<AdvertDto> advertDtos, Map<Long, Double> cvrMap) {
        double cvr = GlobalConstant.DEFAULT_CVR;
        for (AdvertDto advertDto : advertDtos) {
            // Adverts with a null or non-CPA charge type keep their fee. Each CPA advert starts
            // again from the default rate, so one advert's CVR never carries over to the next.
            // Example: fee 999 with CVR 0.5 gives 499.5, and the long cast cuts that to 499.
            if (advertDto.getChargeType() != null && advertDto.getChargeType().equals(ChargeTypeEnum.CPA.getValue())) {
                // 获取CVR
                cvr = GlobalConstant.DEFAULT_CVR;
                if (cvrMap.containsKey(advertDto.getAdvertId())) {
                    cvr = cvrMap.get(advertDto.getAdvertId());
                }
                // CPC = CPA * CVR
                advertDto.setFee((long) (advertDto.getFee() * cvr));
            }
        }
    }
}
