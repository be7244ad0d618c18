package cn.com.talrevex.intersection.service.biz.entity.tuia;

import lombok.Data;

/**
 * Row of tb_app: an app and the comma-separated ids of the tags it bans.
 */
@Data
public class AppEntity {

    private Long appId;

    private String appName;

    private String bannedTagIds;
}
