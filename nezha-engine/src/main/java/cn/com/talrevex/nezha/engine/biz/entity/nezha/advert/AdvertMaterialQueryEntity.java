package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import cn.com.talrevex.nezha.engine.api.enums.MaterialExposureClickEnum;
import lombok.Data;

import java.io.Serializable;

/**
 * Query of a material's exposure or click counts on an app.
 */
@Data
public class AdvertMaterialQueryEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long appId;
    private Long advertId;
    private Long materialId;
    private MaterialExposureClickEnum materialExposureClickEnum;
}
