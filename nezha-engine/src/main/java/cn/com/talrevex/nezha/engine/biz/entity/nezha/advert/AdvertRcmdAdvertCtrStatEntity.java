/*
 * Mutable bean for one advert click-through statistics row: a grouping level with its app,
 * activity topic and advert keys, exposure and click counts, a ctr and a statistic type. The
 * accessors only read and write fields, with no checks, so unset numbers read as 0 and unset
 * strings as null.
 */
package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import java.io.Serializable;

public class AdvertRcmdAdvertCtrStatEntity implements Serializable {

    /**
     * AdvertRcmdTagPreferenceTopEntity uses the same value, but Java serialization also writes the
     * class name into the stream, so the two classes' serialized data stays apart.
     */
    private static final long serialVersionUID = -316102112618444933L;

    private long id;
    /**
     * 1-全局只按广告 维度
     * 2-按app，广告维度
     * 3-按app，活动，广告维度
     */
    private long dimType;
    /**
     * The dimension ids are held as strings, unlike the numeric ids in the other advert entities.
     */
    private String dimAppId;
    private String dimActivityTopicId;
    private String dimAdvertId;
    /**
     * 曝光量
     */
    private long exposePv;
    /**
     * 点击量
     */
    private long clickPv;
    /**
     * Stored as set. Nothing here derives it from clickPv and exposePv, so changing a count leaves
     * it unchanged.
     */
    private double ctr;
    /**
     * 1-实时
     */
    private long statType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDimType() {
        return dimType;
    }

    public void setDimType(long dimType) {
        this.dimType = dimType;
    }

    public String getDimAppId() {
        return dimAppId;
    }

    public void setDimAppId(String dimAppId) {
        this.dimAppId = dimAppId;
    }

    public String getDimActivityTopicId() {
        return dimActivityTopicId;
    }

    public void setDimActivityTopicId(String dimActivityTopicId) {
        this.dimActivityTopicId = dimActivityTopicId;
    }

    public String getDimAdvertId() {
        return dimAdvertId;
    }

    public void setDimAdvertId(String dimAdvertId) {
        this.dimAdvertId = dimAdvertId;
    }

    public long getExposePv() {
        return exposePv;
    }

    public void setExposePv(long exposePv) {
        this.exposePv = exposePv;
    }

    public long getClickPv() {
        return clickPv;
    }

    public void setClickPv(long clickPv) {
        this.clickPv = clickPv;
    }

    public double getCtr() {
        return ctr;
    }

    public void setCtr(double ctr) {
        this.ctr = ctr;
    }

    public long getStatType() {
        return statType;
    }

    public void setStatType(long statType) {
        this.statType = statType;
    }
}
