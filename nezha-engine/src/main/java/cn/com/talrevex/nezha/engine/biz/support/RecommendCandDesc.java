/*
 * Mutable holder for one recommendation request: the tag, request type and app id it concerns,
 * plus six long length values. Three lengths carry ORC and three carry RRC in their names, and
 * each group is split into tag, app and hot. It has only plain getters and setters, and the
 * setters store values without checks.
 */
package cn.com.talrevex.nezha.engine.biz.support;

public class RecommendCandDesc {

    private static final long serialVersionUID = 1L;

    /**
     * 标签
     */
    private String tag;

    /**
     * reqType and appId default to 0 and tag stays null until a setter runs.
     */
    private int reqType;

    /**
     * 应用Id
     */
    private long appId;

    /**
     * All six length fields start at 0, so a reader sees 0 for any length whose setter was never
     * called, not an unset marker.
     */
    private long tagORCLength = 0;

    private long appORCLength = 0;

    private long hotORCLength = 0;

    private long tagRRCLength = 0;

    private long appRRCLength = 0;

    private long hotRRCLength = 0;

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
