/*
 * Immutable-looking map key for auto-bidding factors, built only through Builder because the class
 * has no setters. Lombok generates equals and hashCode from all fields but convertCost. Two keys
 * that differ only in cost are therefore equal, and one replaces the other in a map or set.
 */
package cn.com.talrevex.nezha.engine.biz.domain;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * Key of an auto-bidding factor: advert, package, app and conversion types. The convert cost
 * travels with the key but is not part of its equality.
 */
@Getter
@EqualsAndHashCode(exclude = "convertCost")
public class AutoBiddingFactorIndex {

    private Long advertId;
    private Long appId;
    private Long packageId;
    private Long cvrType;
    private Long depthCvrType;
    /**
     * Left out of equality, so changing it never moves the key to a different hash bucket.
     */
    private Long convertCost;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Every setter writes into a single instance that the builder creates up front.
     */
    public static class Builder {
        private final AutoBiddingFactorIndex index = new AutoBiddingFactorIndex();

        public Builder advertId(Long advertId) {
            index.advertId = advertId;
            return this;
        }

        public Builder appId(Long appId) {
            index.appId = appId;
            return this;
        }

        public Builder packageId(Long packageId) {
            index.packageId = packageId;
            return this;
        }

        public Builder cvrType(Long cvrType) {
            index.cvrType = cvrType;
            return this;
        }

        public Builder depthCvrType(Long depthCvrType) {
            index.depthCvrType = depthCvrType;
            return this;
        }

        public Builder convertCost(Long convertCost) {
            index.convertCost = convertCost;
            return this;
        }

        /**
         * Returns that same instance rather than a copy. Further builder calls change the built
         * key, which breaks its hash position if the key is already stored in a map, so use each
         * builder once.
         */
        public AutoBiddingFactorIndex build() {
            return index;
        }
    }
}
