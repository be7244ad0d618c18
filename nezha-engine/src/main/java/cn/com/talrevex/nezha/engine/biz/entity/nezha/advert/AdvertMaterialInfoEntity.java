/*
 * Serializable value of an advert id, app id and chosen material id, filled through the nested
 * Builder or the Lombok setters.
 */
package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import lombok.Data;

import java.io.Serializable;

/**
 * The material chosen for an advert on an app.
 */
@Data
public class AdvertMaterialInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long advertId;
    private Long appId;
    private Long materialId;

    /**
     * Each builder method writes straight into the one entity made with the Builder, and build
     * returns that same object, so reusing a Builder also changes entities it already returned.
     */
    public static class Builder {
        private final AdvertMaterialInfoEntity entity = new AdvertMaterialInfoEntity();

        public Builder advertId(Long advertId) {
            entity.advertId = advertId;
            return this;
        }

        public Builder appId(Long appId) {
            entity.appId = appId;
            return this;
        }

        public Builder materialId(Long materialId) {
            entity.materialId = materialId;
            return this;
        }

        public AdvertMaterialInfoEntity build() {
            return entity;
        }
    }
}
