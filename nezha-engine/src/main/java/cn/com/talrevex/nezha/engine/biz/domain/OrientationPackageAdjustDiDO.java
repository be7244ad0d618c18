package cn.com.talrevex.nezha.engine.biz.domain;

import cn.com.talrevex.nezha.engine.common.utils.HBaseField;
import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * Row of the HBase table of orientation package adjustments per advert and app (app 0 for the
 * advert over all apps) and conversion types: base page views and base CVR. Rows are equal when
 * their advert, app and conversion types are.
 */
@Getter
@EqualsAndHashCode(of = {"advertId", "appId", "baseType", "secondSubType"})
public class OrientationPackageAdjustDiDO {

    @HBaseField(alias = "advert_id")
    private Long advertId;
    @HBaseField(alias = "app_id")
    private Long appId;
    @HBaseField(alias = "base_type")
    private Long baseType;
    @HBaseField(alias = "second_sub_type")
    private Long secondSubType;
    @HBaseField(alias = "base_pv")
    private Long basePv;
    @HBaseField(alias = "b_cvr")
    private Double bCvr;

    public Double getbCvr() {
        return bCvr;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final OrientationPackageAdjustDiDO diDO = new OrientationPackageAdjustDiDO();

        public Builder advertId(Long advertId) {
            diDO.advertId = advertId;
            return this;
        }

        public Builder appId(Long appId) {
            diDO.appId = appId;
            return this;
        }

        public Builder baseType(Long baseType) {
            diDO.baseType = baseType;
            return this;
        }

        public Builder secondSubType(Long secondSubType) {
            diDO.secondSubType = secondSubType;
            return this;
        }

        public OrientationPackageAdjustDiDO build() {
            return diDO;
        }
    }
}
