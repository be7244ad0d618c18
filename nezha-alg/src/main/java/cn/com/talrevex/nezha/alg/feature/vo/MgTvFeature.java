package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

/**
 * Part of the ADX request features (MgTvFeature), carried along on AdxFeatureDo.
 */
public class MgTvFeature implements Serializable {

    private static final long serialVersionUID = 1L;
}
