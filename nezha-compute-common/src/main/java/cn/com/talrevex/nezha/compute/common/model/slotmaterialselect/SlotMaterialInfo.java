/*
 * Carries one material's id, app and slot ids, creation time, and exposure and click counts;
 * matchMaterial reads the counts through getSlotVal, getAppVal and getGlobalVal on the two count
 * objects.
 */
package cn.com.talrevex.nezha.compute.common.model.slotmaterialselect;

public class SlotMaterialInfo {
    //id
    long materialId;
    //app
    long appId;
    //广告位
    long slotId;
    //素材创建时间
    long createTime = 0;
    //广告位维度素材曝光数
    Val exposureCnt;
    //广告位维度素材click
    Val clickCnt;

    /**
     * matchMaterial compares this in milliseconds with the current clock, so a value left at 0
     * always makes the material count as older than three days.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public Val getExposureCnt() {
        return exposureCnt;
    }

    public void setExposureCnt(Val exposureCnt) {
        this.exposureCnt = exposureCnt;
    }

    public Val getClickCnt() {
        return clickCnt;
    }

    public void setClickCnt(Val clickCnt) {
        this.clickCnt = clickCnt;
    }

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }
}
