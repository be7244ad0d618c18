/*
 * Landing-page feature record: a page ID, a historical conversion rate as a nullable Double, and
 * tag-level rates packed into one string.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 落地页特征VO
 **/
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class LoadingPageFeature {
    /**
     * Lombok derives the accessor names getLoadingPageID and setLoadingPageID from this
     * capitalized field.
     */
    private String LoadingPageID;
    private Double loadingPageHistCvr;
    private String loadingPageTagsHistCvr;
}
