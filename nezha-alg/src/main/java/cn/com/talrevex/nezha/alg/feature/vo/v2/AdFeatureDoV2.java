/*
 * Serializable holder for one advert's identifiers and descriptive attributes, each kept as a
 * String value.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2;

import java.io.Serializable;

public class AdFeatureDoV2 implements Serializable {

    private static final long serialVersionUID = 6695201251295150673L;

    private String advertId;
    private String packageId;
    private String accountId;
    private String OperatingResource;

    private String adNewTrade;

    private String loadingPageId;
    private String materialId;
    private String materialTags;
    /**
     * Stored as text, so callers must parse it before any arithmetic.
     */
    private String times;
    private String targetConvertType;
    private String deepTargetConvertType;


}
