/*
 * Records six candidate-list length counters for one tag, request type and app, split into tag,
 * app and hot groups for ORC and for RRC. It is a plain mutable holder whose counters start at 0
 * and change only through their setters.
 */
package cn.com.talrevex.nezha.engine.biz.vo.advert;

/**
 * It has no equals or hashCode, so two instances with the same values count as different keys in a
 * HashMap or HashSet.
 */
public class RecommendCandDesc {
    private static final long serialVersionUID = 1L;

    private String tag;

    private int reqType;

    private long appId;

    /**
     * The explicit 0l initializers match the default for long; lengths are not checked, so a
     * negative value is stored as given.
     */
    private long tagORCLength = 0l;

    private long appORCLength = 0l;

    private long hotORCLength = 0l;

    private long tagRRCLength = 0l;

    private long appRRCLength = 0l;

    private long hotRRCLength = 0l;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getTagORCLength() {
        return tagORCLength;
    }

    public void setTagORCLength(long tagORCLength) {
        this.tagORCLength = tagORCLength;
    }

    public long getAppORCLength() {
        return appORCLength;
    }

    public void setAppORCLength(long appORCLength) {
        this.appORCLength = appORCLength;
    }

    public long getHotORCLength() {
        return hotORCLength;
    }

    public void setHotORCLength(long hotORCLength) {
        this.hotORCLength = hotORCLength;
    }

    public long getTagRRCLength() {
        return tagRRCLength;
    }

    public void setTagRRCLength(long tagRRCLength) {
        this.tagRRCLength = tagRRCLength;
    }

    public long getAppRRCLength() {
        return appRRCLength;
    }

    public void setAppRRCLength(long appRRCLength) {
        this.appRRCLength = appRRCLength;
    }

    public long getHotRRCLength() {
        return hotRRCLength;
    }

    public void setHotRRCLength(long hotRRCLength) {
        this.hotRRCLength = hotRRCLength;
    }
}
