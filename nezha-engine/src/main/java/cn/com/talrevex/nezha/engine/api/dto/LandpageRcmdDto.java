/*
 * Serializable Lombok bean carrying a landing page id, its promote URL, and the ids of its related
 * pages and model.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class LandpageRcmdDto implements Serializable {
    private Long landpageId;
    private String promoteUrl;
    private Long frontpageId;
    private Long paypageId;
    private Long formpageId;
    private Long modelId;
}
