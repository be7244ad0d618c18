/*
 * Empty feature holder: Lombok generates accessors, toString and equals/hashCode, but with no
 * instance fields these carry no data.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 产品属性特征VO
 **/
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class DPAFeature {
    private static final long serialVersionUID = -2203632123858487449L;
}
