/*
 * Holds per-app settings (share logo, button name, platform links, wake-up link, alarm phone,
 * entrance text, login program, contact person) as a BaseDO bean. Its three constructors choose
 * the persistence mode: the boolean one marks a new row and stamps both timestamps, the Long one
 * marks an update of an existing id and stamps only gmtModified, and the no-argument one sets
 * nothing.
 */
package cn.com.talrevex.service.domain.dataobject;

import cn.com.talrevex.service.domain.BaseDO;

import java.util.Date;

/**
 * 用来管理一些需求提过来的字段
 */
public class AppExtraDO extends BaseDO {

    private static final long serialVersionUID = 2312323215L;

    /*id*/
    private Long id;

    private Long appId;
    private String shareLogo;
    private String shareButtonName;
    private String shareAndroidLink;
    private String shareIosLink;
    private String wakeupAppLink;

    /*创建时间*/
    private Date gmtCreate;

    /*修改时间*/
    private Date gmtModified;

    /**
     * The four fields below follow the same get/set pattern as the rest; no validation is applied
     * to the phone or text values.
     */
    private String alarmPhone;
    private String entranceDesc;
    private String callLoginProgram;
    private String appPerson;

    public String getCallLoginProgram() {
        return callLoginProgram;
    }

    public void setCallLoginProgram(String callLoginProgram) {
        this.callLoginProgram = callLoginProgram;
    }

    /**
     * Passing false leaves the object as the no-argument constructor would. With true, toBeInsert
     * is set and two separate new Date() calls fill gmtCreate and gmtModified, so the two can
     * differ by a millisecond.
     */
    public AppExtraDO(boolean init4insert) {
        if(init4insert){
            this.toBeInsert = true;
            this.gmtCreate = new Date();
            this.gmtModified = new Date();
        }
    }

    /**
     * Sets nothing itself, leaving both timestamps null and neither flag touched.
     */
    public AppExtraDO() {

    }

    /**
     * Sets only id, gmtModified and the inherited toBeUpdate flag; every other field stays null
     * until its setter is called.
     */
    public AppExtraDO(Long id) {
        //toBeUpdate
        this.id = id;
        this.gmtModified = new Date();
        this.toBeUpdate = true;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getShareLogo() {
        return shareLogo;
    }

    public void setShareLogo(String shareLogo) {
        this.shareLogo = shareLogo;
    }

    public String getShareButtonName() {
        return shareButtonName;
    }

    public void setShareButtonName(String shareButtonName) {
        this.shareButtonName = shareButtonName;
    }

    public String getShareAndroidLink() {
        return shareAndroidLink;
    }

    public void setShareAndroidLink(String shareAndroidLink) {
        this.shareAndroidLink = shareAndroidLink;
    }

    public String getShareIosLink() {
        return shareIosLink;
    }

    public void setShareIosLink(String shareIosLink) {
        this.shareIosLink = shareIosLink;
    }

    public String getWakeupAppLink() {
        return wakeupAppLink;
    }

    public void setWakeupAppLink(String wakeupAppLink) {
        this.wakeupAppLink = wakeupAppLink;
    }

    public String getAlarmPhone() {
        return alarmPhone;
    }

    public void setAlarmPhone(String alarmPhone) {
        this.alarmPhone = alarmPhone;
    }

    public String getEntranceDesc() {
        return entranceDesc;
    }

    public void setEntranceDesc(String entranceDesc) {
        this.entranceDesc = entranceDesc;
    }

    public String getAppPerson() {
        return appPerson;
    }

    public void setAppPerson(String appPerson) {
        this.appPerson = appPerson;
    }
}
