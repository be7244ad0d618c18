/*
 * A serializable data holder that groups click-through statistics for one app, advert and material
 * under a single key. It carries twelve AdvertCtrStatDto slots in six pairs, each pair holding a
 * plain stat and a repeat stat, at either global or app scope. Every field is set and read through
 * plain accessors, with no validation, defaults or derived values.
 */
package cn.com.talrevex.nezha.compute.api.dto;

import java.io.Serializable;

public class AdvertAppStatDto2 implements Serializable {
    /**
     * Java serialization checks this value when reading a stream, so keep it unchanged while
     * instances written with the same field layout must still be readable.
     */
    private static final long serialVersionUID = -316102112618444133L;

    /**
     * Set on its own through setKey; nothing here builds it from, or checks it against, the three
     * ids below.
     */
    private String key;
    /**
     * Boxed Long, so an id left unset reads back as null rather than zero.
     */
    private Long appId;
    private Long advertId;
    private Long materialId;

    /**
     * Each stat field is followed by its Repeat twin for the same scope and window; keep new
     * windows in this paired form.
     */
    private AdvertCtrStatDto globalCdStat;
    private AdvertCtrStatDto globalCdRepeatStat;

    private AdvertCtrStatDto appCdStat;
    private AdvertCtrStatDto appCdRepeatStat;

    /**
     * The Ch and R2h pairs exist only at app scope; there are no global counterparts.
     */
    private AdvertCtrStatDto appChStat;
    private AdvertCtrStatDto appChRepeatStat;

    private AdvertCtrStatDto appR2hStat;
    private AdvertCtrStatDto appR2hRepeatStat;

    /**
     * Global scope has only the Cd and R7d windows, against four windows at app scope.
     */
    private AdvertCtrStatDto globalR7dStat;
    private AdvertCtrStatDto globalR7dRepeatStat;

    private AdvertCtrStatDto appR7dStat;
    private AdvertCtrStatDto appR7dRepeatStat;


    public String getKey() {
        return key;
    }
    public void setKey(final String key) {
        this.key = key;
    }
    public Long getAdvertId() {
        return advertId;
    }
    public void setAdvertId(final Long advertId) {
        this.advertId = advertId;
    }

    public Long getMaterialId() {
        return materialId;
    }
    public void setMaterialId(final Long materialId) {
        this.materialId = materialId;
    }

    public Long getAppId() {
        return appId;
    }
    public void setAppId(final Long appId) {
        this.appId = appId;
    }

    public AdvertCtrStatDto getGlobalCdStat() {
        return globalCdStat;
    }
    /**
     * Stores the given reference itself, not a copy, and accepts null, so later changes to the
     * passed object show through this getter.
     */
    public void setGlobalCdStat(final AdvertCtrStatDto globalCdStat) {
        this.globalCdStat = globalCdStat;
    }

    public AdvertCtrStatDto getGlobalCdRepeatStat() {
        return globalCdRepeatStat;
    }
    public void setGlobalCdRepeatStat(final AdvertCtrStatDto globalCdRepeatStat) {
        this.globalCdRepeatStat = globalCdRepeatStat;
    }

    public AdvertCtrStatDto getAppCdStat() {
        return appCdStat;
    }
    public void setAppCdStat(final AdvertCtrStatDto appCdStat) {
        this.appCdStat = appCdStat;
    }

    public AdvertCtrStatDto getAppCdRepeatStat() {
        return appCdRepeatStat;
    }
    public void setAppCdRepeatStat(final AdvertCtrStatDto appCdRepeatStat) {
        this.appCdRepeatStat = appCdRepeatStat;
    }

    public AdvertCtrStatDto getAppChStat() {
        return appChStat;
    }
    public void setAppChStat(final AdvertCtrStatDto appChStat) {
        this.appChStat = appChStat;
    }

    public AdvertCtrStatDto getAppChRepeatStat() {
        return appChRepeatStat;
    }
    public void setAppChRepeatStat(final AdvertCtrStatDto appChRepeatStat) {
        this.appChRepeatStat = appChRepeatStat;
    }

    public AdvertCtrStatDto getAppR2hStat() {
        return appR2hStat;
    }
    public void setAppR2hStat(final AdvertCtrStatDto appR2hStat) {
        this.appR2hStat = appR2hStat;
    }

    public AdvertCtrStatDto getAppR2hRepeatStat() {
        return appR2hRepeatStat;
    }
    public void setAppR2hRepeatStat(final AdvertCtrStatDto appR2hRepeatStat) {
        this.appR2hRepeatStat = appR2hRepeatStat;
    }

    public AdvertCtrStatDto getGlobalR7dStat() {
        return globalR7dStat;
    }
    public void setGlobalR7dStat(final AdvertCtrStatDto globalR7dStat) {
        this.globalR7dStat = globalR7dStat;
    }

    public AdvertCtrStatDto getGlobalR7dRepeatStat() {
        return globalR7dRepeatStat;
    }
    public void setGlobalR7dRepeatStat(final AdvertCtrStatDto globalR7dRepeatStat) {
        this.globalR7dRepeatStat = globalR7dRepeatStat;
    }

    public AdvertCtrStatDto getAppR7dStat() {
        return appR7dStat;
    }
    public void setAppR7dStat(final AdvertCtrStatDto appR7dStat) {
        this.appR7dStat = appR7dStat;
    }

    public AdvertCtrStatDto getAppR7dRepeatStat() {
        return appR7dRepeatStat;
    }
    /**
     * Like every setter here, this overwrites any earlier value without merging it.
     */
    public void setAppR7dRepeatStat(final AdvertCtrStatDto appR7dRepeatStat) {
        this.appR7dRepeatStat = appR7dRepeatStat;
    }
}
