package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

/**
 * Part of the ADX request features (BaiDuFeature), carried along on AdxFeatureDo.
 */
public class BaiDuFeature implements Serializable {

    private static final long serialVersionUID = 1L;
}
