/*
 * Cache key pairing an app ID with an advert ID, compared and hashed through the string form built
 * by createKey.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.ctr;

class KeyTuple {
    private Long appId;
    private Long advertId;

    public KeyTuple(Long appId, Long advertId) {
        this.appId = appId;
        this.advertId = advertId;
    }

    /**
     * Null parts are left empty on their side of the dash, so (null, 5) gives "-5" and (3, null)
     * gives "3-".
     */
    public String createKey() {
        StringBuilder sb = new StringBuilder();
        if (appId != null) {
            sb.append(appId);
        }
        sb.append("-");
        if (advertId != null) {
            sb.append(advertId);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return createKey();
    }

    /**
     * hashCode and equals both come from the current fields through createKey, so the setters must
     * not be used while the instance is held as a key in a cache or hash set.
     */
    @Override
    public int hashCode() {
        return createKey().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof KeyTuple)) {
            return false;
        }
        KeyTuple key = (KeyTuple) obj;
        return createKey().equals(key.createKey());
    }

    public Long getAppId() {
        return appId;
    }

    public KeyTuple setAppId(Long appId) {
        this.appId = appId;
        return this;
    }

    public Long getAdvertId() {
        return advertId;
    }

    public KeyTuple setAdvertId(Long advertId) {
        this.advertId = advertId;
        return this;
    }
}
