/*
 * Serializable pair of an app id and that app's tags, with all tags kept in a single String; it is
 * the payload of the app tag lookup.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice.dto;

import java.io.Serializable;

public class AppTagDto implements Serializable {

    private static final long serialVersionUID = -7811931795420554030L;

    //应用ID
    private Long appId;

    //应用标签
    private String appTags;

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getAppTags() {
        return appTags;
    }

    public void setAppTags(String appTags) {
        this.appTags = appTags;
    }
}
