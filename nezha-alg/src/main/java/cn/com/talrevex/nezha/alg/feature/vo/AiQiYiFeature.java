package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

/**
 * Part of the ADX request features (AiQiYiFeature), carried along on AdxFeatureDo.
 */
public class AiQiYiFeature implements Serializable {

    private static final long serialVersionUID = 1L;
}
