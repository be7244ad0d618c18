/*
 * Describes a default skin template: its template and hdtool type codes, tool name, listing type,
 * JSON configuration and style text, template address, preview image, and create and modify times.
 * Every value is stored exactly as given by plain setters. No enum mapping, JSON parsing or
 * validation happens here, so callers must supply codes from the sets listed beside the fields.
 */
package cn.com.talrevex.activity.center.api.dto.hdtool;

import java.io.Serializable;
import java.util.Date;

public class HdtoolSkinDefaultDto implements Serializable {
    private static final long serialVersionUID = 4813840677646152008L;
    private Long id;
    private String templateType;    //模版类型，{DRAW:幸运大转盘,BOX:砸金蛋,SIGN:签到,EXCHANGE:兑换,PRICED:定价活动}
    /**
     * This code set differs from templateType's, although both fields are plain strings; an
     * unknown or misspelled code passes through unchecked.
     */
    private String hdtoolType;    //模版类型，{NGAME:游戏活动，DRAW:大转盘活动，USER_SHARE:分享有礼，USER_ARTICLE:媒体招募，VOTE:投票活动，LOVING:招募点赞,
                                  // MAGIC_BOX:魔法盒，BOX:砸金蛋，SIGN:签到，EXCHANGE:每日兑换。}
    private String hdtoolName;//工具名称
    private String type;    //模板的类型（推荐：最新：自定义），{RECOMMEND:推荐，NEW:最新，CUSTOM:自定义}
    /**
     * dataConfig and dataStyle hold JSON as raw text; whatever reads them has to parse it itself
     * and cope with null or malformed content.
     */
    private String dataConfig;    //数据配置，json数据
    private String dataStyle;    //数据样式，json数据
    private String templateUrl;    //模板地址
    private String previewImg;    //预览图
    /**
     * gmtCreate and gmtModified are never filled in automatically; whoever builds the object sets
     * them, and the setters keep the caller's Date reference rather than a copy.
     */
    private Date gmtCreate;    //创建时间
    private Date gmtModified;    //修改时间

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getHdtoolType() {
        return hdtoolType;
    }

    public void setHdtoolType(String hdtoolType) {
        this.hdtoolType = hdtoolType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDataConfig() {
        return dataConfig;
    }

    public void setDataConfig(String dataConfig) {
        this.dataConfig = dataConfig;
    }

    public String getDataStyle() {
        return dataStyle;
    }

    public void setDataStyle(String dataStyle) {
        this.dataStyle = dataStyle;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getHdtoolName() {
        return hdtoolName;
    }

    public void setHdtoolName(String hdtoolName) {
        this.hdtoolName = hdtoolName;
    }
}
