/*
 * Mutable cache key whose Lombok equals and hashCode cover all four fields, filled through the
 * nested Builder.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.ctr.impl;

import lombok.Data;

/**
 * Cache key of the real-time statistics of an advert (or material) on an app at a show count.
 */
@Data
public class AdvertStatQuery {

    private Long advertId;
    private Long appId;
    private Long materialId;
    private Long times;

    /**
     * The Builder fills one query in place and build returns that object itself, so changing it
     * afterwards, or reusing the Builder, alters a key already stored and breaks its lookup in a
     * hash map.
     */
    public static class Builder {
        private final AdvertStatQuery query = new AdvertStatQuery();

        public Builder advertId(Long advertId) {
            query.advertId = advertId;
            return this;
        }

        public Builder appId(Long appId) {
            query.appId = appId;
            return this;
        }

        public Builder materialId(Long materialId) {
            query.materialId = materialId;
            return this;
        }

        public Builder times(Long times) {
            query.times = times;
            return this;
        }

        public AdvertStatQuery build() {
            return query;
        }
    }
}
