/*
 * Groups curTenMinStaCvr with six SupportDataAdd slots for day and triDay variants; @Data supplies
 * accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advertsupport;

import lombok.Data;

@Data
public class CvrMonitorInfoV1 {
    /**
     * Primitive double defaults to 0.0, whereas each SupportDataAdd field starts null.
     */
    double curTenMinStaCvr;
    SupportDataAdd dayTradeAppData ;
    SupportDataAdd dayTradeData;
    SupportDataAdd dayTradeAppSecTagData;
    SupportDataAdd triDayTradeAppData;
    SupportDataAdd triDayTradeData;
    SupportDataAdd triDayTradeAppSecTagData;
}
