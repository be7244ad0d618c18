/*
 * Lists five give-up reasons for orientation packages, codes 0 to 4. Two static helpers use them:
 * one stamps a reason onto many packages, and the other selects the packages that carry a given
 * reason.
 */
package cn.com.talrevex.nezha.engine.biz.enums;

import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

/**
 * 定向信息放弃类型
 */
public enum GiveUpTypeEnum {
    NO_GIVE_UP(0,"没有放弃"),
    BUDGET_SMOOTH_GIVE_UP(1,"预算平滑放弃"),
    TRUSTEESHIP_GIVE_UP(2,"托管放弃"),
    TRUSTEESHIP_RESCURE_GIVE_UP(3,"托管自救放弃"),
    FLOOR_PRICE_GIVE_UP(4,"底价放弃"),
    ;

    private Integer code;

    private String desc;

    GiveUpTypeEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Null or empty collection or null type is a no-op; otherwise each package is marked given up
     * and its reason overwritten with this type's code.
     */
    public static void batchSetOrientationPackageGiveAdnType(Collection<OrientationPackage> orientationPackages,GiveUpTypeEnum typeEnum){
        if(CollectionUtils.isEmpty(orientationPackages) || typeEnum == null) return;
        orientationPackages.forEach(orientationPackage -> {
            orientationPackage.setGiveUp(true);
            orientationPackage.setGiveUpType(typeEnum.getCode());
        });
    }

    /**
     * Returns the immutable empty list for null or empty input or a null type. equals runs on the
     * enum's non-null code, so a package whose give-up type is null is dropped, not an error.
     */
    public static List<OrientationPackage> filterOrientationPackagesByGiveUpType(Collection<OrientationPackage> orientationPackages, GiveUpTypeEnum typeEnum){
        if(CollectionUtils.isEmpty(orientationPackages) || typeEnum == null){
            return Collections.emptyList();
        }
        return orientationPackages.stream()
                .filter(orientationPackage -> typeEnum.getCode().equals(orientationPackage.getGiveUpType()))
                .collect(Collectors.toList());
    }
}
