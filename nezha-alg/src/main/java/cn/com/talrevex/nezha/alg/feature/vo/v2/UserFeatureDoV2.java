/*
 * Groups a user's oneId with profile and behavior sub-features; Lombok @Data generates accessors,
 * equals, hashCode and toString for the three fields.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2;

import cn.com.talrevex.nezha.alg.feature.vo.v2.sub.UserBehaviorSubFeature;
import cn.com.talrevex.nezha.alg.feature.vo.v2.sub.UserProfileSubFeature;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserFeatureDoV2 implements Serializable {
    private static final long serialVersionUID = 6695201251295150673L;

    private String oneId;

    UserProfileSubFeature userProfileSubFeature;

    UserBehaviorSubFeature userActSubFeature;
}
