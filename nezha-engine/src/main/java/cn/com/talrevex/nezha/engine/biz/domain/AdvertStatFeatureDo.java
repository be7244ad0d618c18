package cn.com.talrevex.nezha.engine.biz.domain;

/**
 * Result type of a feature or prediction service interface that has no implementation here; no
 * caller reads a member.
 */
public class AdvertStatFeatureDo {
}
