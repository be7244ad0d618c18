/*
 * Lombok @Data holder for one intercept recommendation request: request and device identity, slot
 * and area, a candidate activity, bid-related CPM and CTR values, and a string feature map.
 */
package cn.com.talrevex.nezha.alg.alg.vo.dpa.intercept;

import cn.com.talrevex.nezha.alg.feature.vo.CandidateInterceptDo;
import lombok.Data;

import java.util.Map;

@Data
public class InterceptRcmdDo {
    private String rid;
    private String deviceId;
    private String imei;
    private Long appId;
    private Long slotId;
    private String ua;
    private String priceSection;
    private Long areaCode;
    /**
     * Starts as a new CandidateInterceptDo, so a fresh instance has a non-null candidate until a
     * setter replaces it.
     */
    private CandidateInterceptDo candidateActivityDo = new CandidateInterceptDo();;
    private Integer actPackageType;

    //跟出价相关的
    private Double pCpm;
    private Double pCtr;
    private Double sCpm;
    private Double sCtr;
    private Double mergeCpm;
    private Double mergeCtr;

    //相关的特征关系
    private Map<String,String> featureMap;

    private String dsm2A;
    private Long actPage;
    private Long joinTimes;

}
