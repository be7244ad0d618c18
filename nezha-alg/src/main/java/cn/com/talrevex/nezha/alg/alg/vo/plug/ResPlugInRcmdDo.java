/*
 * Describes one recommendation candidate for a resource-plugin component on a slot and activity
 * page, carrying several rpm values, an roi value and the matching ResPlugInStatDo counts. Its
 * only logic is the composite key built from the five identifying fields.
 */
package cn.com.talrevex.nezha.alg.alg.vo.plug;

import java.io.Serializable;

public class ResPlugInRcmdDo implements Serializable {
    /**
     * key
     */
    private String key;
    private Long slotId;
    private Long activityPage;
    private Long dsm2A;
    private Long resPlugInId;
    private Long resPlugInIndex;
    private Double pRpm;
    private Double sRpm;
    private Double mergeRpm;
    private Double sRoi;
    private ResPlugInStatDo resPlugInStatDo;

    /**
     * Builds the key on the first call and caches it. Setting slotId, activityPage, dsm2A,
     * resPlugInId or resPlugInIndex afterwards does not refresh the key unless setKey() is called
     * again.
     */
    public String getKey() {
        if (key == null) {
            setKey();
        }
        return key;
    }

    /**
     * Joins the five ids with underscores, and a null id becomes the text "null". Example: slot
     * 10, page 3, dsm2A 7, plugin 42 and index 1 give "10_3_7_42_1"; with dsm2A unset the key is
     * "10_3_null_42_1".
     */
    public void setKey() {
        this.key = slotId + "_" + activityPage + "_" + dsm2A + "_" + resPlugInId + "_" + resPlugInIndex;
    }

    public Long getSlotId() {
        return slotId;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    public Long getActivityPage() {
        return activityPage;
    }

    public void setActivityPage(Long activityPage) {
        this.activityPage = activityPage;
    }

    public Long getDsm2A() {
        return dsm2A;
    }

    public void setDsm2A(Long dsm2A) {
        this.dsm2A = dsm2A;
    }

    public Long getResPlugInId() {
        return resPlugInId;
    }

    public void setResPlugInId(Long resPlugInId) {
        this.resPlugInId = resPlugInId;
    }

    public Long getResPlugInIndex() {
        return resPlugInIndex;
    }

    public void setResPlugInIndex(Long resPlugInIndex) {
        this.resPlugInIndex = resPlugInIndex;
    }

    public Double getPRpm() {
        return pRpm;
    }

    public void setPRpm(Double pRpm) {
        this.pRpm = pRpm;
    }

    public Double getSRpm() {
        return sRpm;
    }

    public void setSRpm(Double sRpm) {
        this.sRpm = sRpm;
    }

    public ResPlugInStatDo getResPlugInStatDo() {
        return resPlugInStatDo;
    }

    public void setResPlugInStatDo(ResPlugInStatDo resPlugInStatDo) {
        this.resPlugInStatDo = resPlugInStatDo;
    }

    public Double getSRoi() {
        return sRoi;
    }

    public void setSRoi(Double sRoi) {
        this.sRoi = sRoi;
    }

    public Double getMergeRpm() {
        return mergeRpm;
    }

    public void setMergeRpm(Double mergeRpm) {
        this.mergeRpm = mergeRpm;
    }

}
